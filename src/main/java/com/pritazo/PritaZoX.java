package com.pritazo;

/**
PritaZoX starts the target application without creating a PritaZo instance
*/

public class PritaZoX
{
	/**
	 * Same start-up as PritaZo, but only -deb= is consumed here. A -dir= argument would be passed
	 * on as the class name.
	 */
	static public void main(String[] args)
	{
		int debugFlags = Log.LEVEL_ALL;
		int optionIndex = 0;

		if (args.length > 0 && args[0].startsWith("-deb="))
		{
			debugFlags = ComponentUtils.parseIntOrMin(args[0].substring(5),16);
			optionIndex++;
		}

		Log.setLevel(debugFlags);

		if (args.length < optionIndex + 1)
		{
			Log.logAtLevel(1,"Usage: java options com.pritazo.PritaZo application_class param1 ... paramN");
			return;
		}

		MainLauncher.invokeMain(args, optionIndex);
	}
}
