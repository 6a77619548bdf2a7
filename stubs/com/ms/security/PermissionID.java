// Stand-in for a permission name of Microsoft's JVM, so that PritaZoA compiles. Not packed into
// pritazo.jar.
package com.ms.security;

public class PermissionID
{
	public static final PermissionID SYSTEM = new PermissionID();
}
