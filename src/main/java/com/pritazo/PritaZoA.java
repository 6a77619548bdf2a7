/*
 * Hosts the applet named by the Target parameter inside this one so PritaZo can watch it. init
 * sets the log level from the deb parameter and prepares the environment: privilege requests, a
 * search near the code base for a pritazo archive, and creation of PritaZo. It then loads and
 * instantiates the target, makes this its stub, adds it and calls its init. start, stop and
 * destroy forward to the target when one exists, and any Throwable from the target is logged and
 * shown as a Label.
 */
package com.pritazo;

import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

/**
Title: PritaZoA
Description: Debugging applet using PritaZo
*/

public class PritaZoA extends Applet implements AppletStub
{
	Applet m_TargetApplet = null;

	/**
	 * Shown in error messages; loadTargetApplet replaces it with the Target parameter, which may
	 * be null.
	 */
	String m_TargetName = "Target not spefified";

	String jarPath = null;

	void loadTargetApplet()
	{
		m_TargetName = getParameter("Target");
		
		// With no Target, m_TargetApplet stays null, so init, start, stop and destroy skip the
		// target and only the error label is shown.
		if (m_TargetName == null)
		{
			String errorString = "PritaZo Error: Please specify Target parameter with the name of your applet to debug";
			add(new Label(errorString));

			Log.logAtLevel(2, errorString);
			return;
		}

		Class targetClass;
		
		try
		{
			targetClass = Class.forName(m_TargetName);
		}
		catch (Throwable e)
		{
			String errorString = "Exception in Class.forName("+m_TargetName+") "+e;
			Log.logAtLevel(2, errorString);
			Log.logException(e);

			add(new Label(errorString));
			return;
		}

		// The field is set before setStub and add, so if either of those throws, the instance
		// stays referenced and the lifecycle methods still reach it.
		m_TargetApplet = null;

		try
		{
			m_TargetApplet = (Applet)targetClass.newInstance();

			// Applet's own getParameter, getCodeBase, getDocumentBase, getAppletContext and
			// isActive match AppletStub, so the target's queries are answered by this wrapper from
			// the browser's stub, and its resize requests reach appletResize.
			m_TargetApplet.setStub(this);

			add(m_TargetApplet, BorderLayout.CENTER);
		}
		catch (Throwable e)
		{
			String errorString = "Exception in (Applet)"+m_TargetName+".newInstance "+e;
			Log.logAtLevel(2, errorString);
			Log.logException(e);

			add(new Label(errorString));
			return;
		}
	}

	public void init()
	{
		int debugFlags = Log.LEVEL_ALL;

		// Read as hexadecimal, so deb=ff gives 255; without the parameter the level stays
		// Log.LEVEL_ALL.
		String debFlags = getParameter("deb");

		if (debFlags != null)
		{
			debugFlags = ComponentUtils.parseIntOrMin(debFlags,16);
			Log.logAtLevel(-1,"Debug flags "+Integer.toHexString(debugFlags));
		}

		Log.setLevel(debugFlags);

		Log.logAtLevel(32, "PritaZoA.init "+this);

		// Runs before the target class is loaded, so privileges, the PritaZo instance and the
		// window registration are in place before any target code runs; the BorderLayout is set
		// next because loadTargetApplet adds with BorderLayout.CENTER.
		setupEnvironment();

		setLayout(new BorderLayout());

		loadTargetApplet();

		try
		{
			if (m_TargetApplet != null)
				m_TargetApplet.init();
		}
		catch (Throwable e)
		{
			String errorString = "Exception in "+m_TargetName+".init() "+e;
			Log.logAtLevel(2, errorString);
			Log.logException(e);

			add(new Label(errorString));
			return;
		}

	}

	public void destroy()
	{
		try
		{
			if (m_TargetApplet != null)
				m_TargetApplet.destroy();
		}
		catch (Throwable e)
		{
			String errorString = "Exception in "+m_TargetName+".destroy() "+e;
			Log.logAtLevel(2, errorString);
			Log.logException(e);

			add(new Label(errorString));
			return;
		}
	}

	/**
	 * Requests browser privileges where available, looks for a pritazo*.jar or pritazo*.zip near the
	 * code base, and creates PritaZo with its absolute path. The path is null when no archive is
	 * found.
	 */
	void setupEnvironment()
	{
		// Netscape: request the needed privileges

		String java_vendor = System.getProperty("java.vendor");
		if (java_vendor.indexOf("Netscape") > -1)
		{
			try
			{
				Log.logAtLevel(32, "Before PrivilegeManager.enablePrivilege");
				netscape.security.PrivilegeManager.enablePrivilege("UniversalAwtEventQueueAccess");
				netscape.security.PrivilegeManager.enablePrivilege("UniversalTopLevelWindow");

				netscape.security.PrivilegeManager.enablePrivilege("UniversalFileRead");
				netscape.security.PrivilegeManager.enablePrivilege("UniversalFileWrite");
				netscape.security.PrivilegeManager.enablePrivilege("UniversalFdRead");

				netscape.security.PrivilegeManager.enablePrivilege("UniversalPropertyRead");
				Log.logAtLevel(32, "After PrivilegeManager.enablePrivilege");
			}
			catch (Throwable e)
			{
				Log.logException(e);
			}
		}

		// Microsoft VM: assert system permission

		try
		{
			// When the class is absent, forName throws and the empty catch skips the assertion
			// silently.
			Class policyEngineClass = Class.forName("com.ms.security.PolicyEngine");
			if (policyEngineClass != null)
			{
				Log.logAtLevel(32, "Before PolicyEngine.assertPermission");
				com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.SYSTEM);
				Log.logAtLevel(32, "After PolicyEngine.assertPermission");
			}
		}
		catch (Throwable e)
		{
		}

		Log.logAtLevel(32, "Before Toolkit.getDefaultToolkit().getSystemEventQueue");
		// The result is discarded and nothing here catches, so an exception from this call ends
		// init before PritaZo is created.
		Toolkit.getDefaultToolkit().getSystemEventQueue();
		Log.logAtLevel(32, "After Toolkit.getDefaultToolkit().getSystemEventQueue");

		URL codeBase = getCodeBase();
		Log.logAtLevel(32, "CodeBase"+codeBase);
		File codefile = null;
		boolean directory = false;

		if (codeBase != null)
		{
			// Path part of the code base, for example "/home/u/applets/" for
			// file:/home/u/applets/.
			String filePath = codeBase.getFile();
			if (filePath != null)
			{
				codefile = new File(filePath);
				Log.logAtLevel(32, "Dir "+codefile);
			}
			else
				Log.logAtLevel(32, "File name null");
		}

		if (codefile != null && codefile.isDirectory())
			directory = true;

		// When the path is not a directory, only its last name element is kept, trimmed of a
		// leading or trailing separator, and tried relative to the working directory;
		// "/srv/x/applets" becomes "applets".
		if (codefile != null && directory == false)
		{
			String codeStr = codefile.getName();

			if (codeStr != null && (codeStr.startsWith(File.separator) || codeStr.startsWith("/")))
				codeStr = codeStr.substring(1);

			if (codeStr != null && (codeStr.endsWith(File.separator) || codeStr.endsWith("/")))
				codeStr = codeStr.substring(0, codeStr.length()-1);

			if (codeStr != null)
			{
				codefile = new File(codeStr);
				Log.logAtLevel(32, "Dir "+codefile);

				if (codefile.isDirectory())
				{
					directory = true;
				}
				else
					Log.logAtLevel(32, "Not a dir");
			}
		}

		String jarFile = null;

		if (directory)
		{
			// list returns null for an unreadable directory, which gives a length of zero and no
			// match.
			String[] list = codefile.list();

			int length = (list == null ? 0 : list.length);

			for (int i = 0; i < length; i++)
			{
				if (list[i] == null)
					continue;

				Log.logAtLevel(32, "Try "+list[i]);

				String lowercase = list[i].toLowerCase();
				// Names are lowercased before matching, so "PritaZo-2.JAR" is tried as
				// "pritazo-2.jar"; the first match in listing order wins.
				if (JarInstaller.matchesPattern(lowercase, "pritazo*.jar") ||
					JarInstaller.matchesPattern(lowercase, "pritazo*.zip"))
				{
					jarFile = list[i];
					break;
				}

			}
		}

		File jarPathFile = null;

		if (jarFile != null && codefile != null)
		{
			jarPathFile = new File(codefile, jarFile);

			if (jarPathFile.exists())
			{
				jarPath = jarPathFile.getAbsolutePath();
				Log.logAtLevel(32, "Jar path:"+jarPathFile.getAbsolutePath());
			}
			else
			{
				Log.logAtLevel(32, "Jar path does not exist"+jarPathFile.getAbsolutePath());
			}
		}

		// PritaZo is created even when jarPath is still null.
		PritaZo spy = new PritaZo(jarPath);
		Log.logAtLevel(32, "After new PritaZo "+spy);

		EventMonitor.addWindow(this);
	}

	public void start()
	{
		try
		{
			if (m_TargetApplet != null)
			{
				Log.logAtLevel(32, "m_TargetApplet.start "+m_TargetApplet);
				m_TargetApplet.start();

				invalidate();
				validate();
				// After the target starts, the wrapper is fixed at 500 by 500 and the target at
				// 400 by 400, whatever sizes the page gave.
				setSize(500, 500);
				m_TargetApplet.setSize(400, 400);
				setVisible(true);
			}
		}
		catch (Throwable e)
		{
			String errorString = "Exception in "+m_TargetName+".start() "+e;
			Log.logAtLevel(2, errorString);
			Log.logException(e);

			add(new Label(errorString));
			return;
		}

	}

	public synchronized void stop()
	{
		try
		{
			if (m_TargetApplet != null)
				m_TargetApplet.stop();
		}
		catch (Throwable e)
		{
			String errorString = "Exception in "+m_TargetName+".stop() "+e;
			Log.logAtLevel(2, errorString);
			Log.logException(e);

			add(new Label(errorString));
			return;
		}

	}

	//Get Applet information
	public String getAppletInfo()
	{
		return "Title: PritaZo\n" +
			"Author: Alex Sample\n" +
			"Starts PritaZo.";
	}

	//Get parameter info
	public String[][] getParameterInfo()
	{
		String[][] pinfo = {{"Target", "string", "Your applet to debug"},};

		return pinfo;
	}

	/*
	AppletStub methods
	*/
	public void appletResize(int width, int height)
	{
		Log.logAtLevel(32, "PritaZoA.appletResize "+width+" "+height);
		// Applet.resize also passes the new size on to this wrapper's own stub.
		resize(width, height);
    }
}
