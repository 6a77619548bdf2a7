package com.pritazo;

import java.applet.Applet;

/**
Title: DemoApplet
Description: Demo PritaZo applet
*/

public class DemoApplet extends Applet
{
	public void init()
	{
		Log.logAtLevel(16, "DemoApplet.init");
	}

	public void destroy()
	{
		Log.logAtLevel(16, "DemoApplet.destroy");
	}

	public void start()
	{
		Log.logAtLevel(16, "DemoApplet.start");

		Demo demo = new Demo();

		// The applet itself is the container, so the OK button only hides it. Null args are fine
		// here because buildContent never reads them.
		// The content is built on the first start only; a later start shows it again.
		if (getComponentCount() == 0)
			demo.buildContent(this, null);

		Log.logAtLevel(16, ""+this);
		Log.logAtLevel(16, ""+this.getParent());
		Log.logAtLevel(16, ""+demo);

		// At level 16, logs every child that buildContent added.
		int count = this.getComponentCount();
		for (int i = 0; i < count; i++)
		{
			Log.logAtLevel(16, ""+this.getComponent(i));
		}
	}

	public synchronized void stop()
	{
		Log.logAtLevel(16, "DemoApplet.stop");
	}

	public String getAppletInfo()
	{
		Log.logAtLevel(16, "DemoApplet.getAppletInfo");

		return "Title: DemoApplet\n" +
			"Author: Alex Sample\n" +
			"Starts PritaZo.";
	}

	public String[][] getParameterInfo()
	{
		String[][] info =
		{
		};

		return info;
	}
}
