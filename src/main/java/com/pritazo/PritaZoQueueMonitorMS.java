/*
 * Watches events on a VM whose system queue is a com.ms.awt.WEventQueue by adding one filter
 * listener that hands each event to EventMonitor from its preDispatchEvent callback and returns
 * true. All state is static: once installFilter succeeds, later calls return true at once without
 * touching the queue. It returns false, leaving filterListener null so a later call can try again,
 * when the queue is another type or adding the listener throws. Blocking requests always succeed
 * and flushEvents does nothing.
 */
package com.pritazo;

import com.ms.awt.EventFilterListener;
import com.ms.awt.WEventQueue;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;

public class PritaZoQueueMonitorMS implements EventQueueProvider
{
	static FilterListener filterListener;
	static EventQueue systemQueue;

	public boolean isActive()
	{
		return installFilter();
	}

	public void flushEvents()
	{
	}

	public EventQueue getEventQueue()
	{
		return systemQueue;
	}

	public boolean requestBlocking(boolean blocking)
	{
		return true;
	}

	static public boolean installFilter()
	{
		if (filterListener != null)
			return true;

		systemQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();

		try
		{
			Class filterClass = Class.forName("com.ms.awt.WEventQueue");

			if (filterClass == null)
			{
				Log.logAtLevel(1, "class WEventQueue not found");
				return false;
			}

			if ((systemQueue instanceof WEventQueue) == false)
				return false;
		}
		catch (Throwable e)
		{
			Log.logAtLevel(2, "Exception "+e+" while checking for WEventQueue");
			return false;
		}

		try
		{
			filterListener = new FilterListener();
			((WEventQueue)systemQueue).addEventFilterListener(filterListener);
			Log.logAtLevel(1, "Added filter listener to MS queue");
			return true;
		}
		catch (Throwable e)
		{
			Log.logAtLevel(2, "Exception "+e+" while adding listener to WEventQueue");
			filterListener = null;
			return false;
		}
	}


	static class FilterListener implements EventFilterListener
	{
		public boolean preDispatchEvent(AWTEvent event)
		{
			EventMonitor.dispatchEvent(event);

			return true;
		}
	}

}
