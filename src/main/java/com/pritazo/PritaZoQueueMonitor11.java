/*
 * An EventQueue subclass that hands every event posted to it to EventMonitor and then queues it
 * normally. isActive refreshes systemQueue and is true only when the toolkit's system queue is an
 * instance of this class; blocking requests always succeed and flushEvents does nothing.
 */
package com.pritazo;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.File;

public class PritaZoQueueMonitor11 extends EventQueue implements EventQueueProvider
{
	EventQueue systemQueue;

	static public String LibDirectory()  
	{
		return System.getProperty("java.home")+File.separator+"lib";
	}

	static public String AWTPropertiesPath() 
	{
		return LibDirectory()+File.separator+"awt.properties";
	}

	public EventQueue getEventQueue()
	{
		return systemQueue;
	}

	public boolean requestBlocking(boolean blocking)
	{
		return true;
	}

	public boolean isActive()
	{
		systemQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();

		if (systemQueue instanceof PritaZoQueueMonitor11)
			return true;

		return false;
	}

	public void flushEvents()
	{
	}

    public void postEvent(AWTEvent event)
    {
		EventMonitor.dispatchEvent(event);

		super.postEvent(event);
    }
}
