package com.pritazo;

import java.util.Properties;

/**
<h1>PritaZo</h1>
Entry point of PritaZo: reads the -deb= and -dir= options, creates the spy
and starts the main class of the target application.
*/

public class PritaZo
{
	PritaZoImpl impl;

	public PritaZo(String jarPath)
	{
		impl = new PritaZoImpl(jarPath);
	}

	static public void main(String[] args)
	{
		int debugFlags = Log.LEVEL_ALL;
		int optionIndex = 0;

		if (args.length > 0 && args[0].startsWith("-deb="))
		{
			// The -deb= value is hex and is accepted only as the first argument, e.g. "-deb=ff"
			// gives 255.
			debugFlags = ComponentUtils.parseIntOrMin(args[0].substring(5),16);
			optionIndex++;
		}

		// -dir= is accepted only right after -deb=, or first when -deb= is absent. It overrides
		// user.dir for the whole process.
		if (args.length > optionIndex && args[optionIndex].startsWith("-dir="))
		{
			Properties props = System.getProperties();
			String valStr = args[optionIndex].substring(5);
			props.put("user.dir", valStr);
			System.setProperties(props);

			optionIndex++;
		}

		Log.setLevel(debugFlags);

		System.getProperty("java.version");

		new PritaZo(null);

		// After the options, at least the application class name must remain.
		if (args.length < optionIndex + 1)
		{
			Log.logAtLevel(1,"Usage: java options com.pritazo.PritaZo application_class param1 ... paramN");
			return;
		}

		MainLauncher.invokeMain(args, optionIndex);
	}
}
