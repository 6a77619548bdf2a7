// Stand-in for the privilege manager of Netscape's browser JVM, so that PritaZoA compiles. It is
// not packed into pritazo.jar: on any other JVM the real class is absent, as it is here at run time.
package netscape.security;

public class PrivilegeManager
{
	/**
	 * The browser asks the user to grant the named privilege; outside that browser nothing is
	 * granted or refused.
	 */
	public static void enablePrivilege(String privilege)
	{
	}
}
