package com.pritazo;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;

public class PritaZoQueueMonitor12 implements EventQueueProvider
{
	EventQueue systemQueue;

	boolean listening = false; // true while blockingListener is registered for all events
	QueueListener blockingListener = null;

	boolean listenerAdded = false;
	QueueListener passiveListener = null;

	public EventQueue getEventQueue()
	{
		return systemQueue;
	}

	public void flushEvents()
	{
	}

	/**
	 * Registers the passive listener once, for focus, mouse-motion and window events.
	 * listenerAdded stops a repeat isActive from adding it twice. blockingListener is registered only
	 * by requestBlocking.
	 */
	boolean installListener()
	{
		// Hookup event listener
		try
		{
			Toolkit toolkit = Toolkit.getDefaultToolkit();

			systemQueue = toolkit.getSystemEventQueue();

			if (listenerAdded == false)
			{
				blockingListener = new QueueListener();
				passiveListener = new QueueListener();
				toolkit.addAWTEventListener(passiveListener, AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
				listenerAdded = true;
			}

			return true;
		}
		catch (Throwable e)
		{
			Log.logAtLevel(2,"Exception "+e+" while calling addAWTEventListener");

			return false;
		}
	}

	public boolean isActive()
	{
		try
		{
			// Returns false on runtimes that lack the AWTEventListener API.
			Class.forName("java.awt.event.AWTEventListener");
		}
		catch (ClassNotFoundException ex1)
		{
			Log.logAtLevel(64,"Cannot find AWTEventListener");
			return false;
		}

		return installListener();
	}

	public boolean requestBlocking(boolean block)
	{
		Toolkit toolkit = Toolkit.getDefaultToolkit();

		if (block)
		{
			if (listening)
				return true;

			// A mask of -1L sets every bit, so blockingListener receives all event types.
			toolkit.addAWTEventListener(blockingListener, -1L);
			listening = true;
		}
		else
		{
			if (listening == false)
				return true;

			toolkit.removeAWTEventListener(blockingListener);
			listening = false;
		}

		return true;
	}

	class QueueListener implements AWTEventListener
	{
		public void eventDispatched(AWTEvent event)
		{
			// While listening, only blockingListener forwards, so an event seen by both listeners is
			// reported once. Otherwise only the passive listener delivers events.
			if (listening == false || this == blockingListener)
			{
				EventMonitor.dispatchEvent(event);
			}
		}
	}
}
