/*
 * Loads a class by name, finds its own declared main(String[]) and calls it statically with the
 * arguments after the class name, logging any failure and returning.
 */
package com.pritazo;

import java.lang.reflect.Method;

public class MainLauncher
{
	public static void invokeMain(String[] args, int classArgIdx)
	{
		String className = args[classArgIdx];
		Class c = null;

		try
		{
			c = Class.forName(className);
		}
		catch (Throwable e)
		{
			Log.logAtLevel(2, "Exception in Class.forName(" + className + ") " + e);
			return;
		}

		Method mainMethod = null;

		try
		{
			mainMethod = c.getDeclaredMethod("main", new Class[] {String[].class});
		}
		catch (Throwable e)
		{
			Log.logAtLevel(2, "Exception in getDeclaredMethod(main) " + e);
			return;
		}

		try
		{
			// pass the arguments following the class name to its main()
			String[] subArgs = new String[args.length - 1 - classArgIdx];
			// For args {"-x","app.Main","a","b"} with classArgIdx 1, the length is 4-1-1 = 2,
			// giving {"a","b"}.
			System.arraycopy(args, classArgIdx + 1, subArgs, 0, args.length - 1 - classArgIdx);

			mainMethod.invoke(null, new Object[] { subArgs });
		}
		catch (Throwable e)
		{
			Log.logAtLevel(2, "Exception while trying to invoke " + className + ".main()" + e);
			Log.logAtLevel(2, "Please, make sure that class " + className + " and it's main() function are public");
		}
	}
}
