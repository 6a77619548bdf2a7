// Stand-in for the security policy engine of Microsoft's JVM, so that PritaZoA compiles. Not packed
// into pritazo.jar.
package com.ms.security;

public class PolicyEngine
{
	/**
	 * That JVM checks the caller's permission here; without its security model there is nothing
	 * to assert.
	 */
	public static void assertPermission(PermissionID id)
	{
	}
}
