// Stand-in for the system event queue of Microsoft's JVM, so that PritaZoQueueMonitorMS compiles.
// Not packed into pritazo.jar: on any other JVM the system queue is never a WEventQueue.
package com.ms.awt;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.util.Vector;

public class WEventQueue extends EventQueue
{
	Vector filters = new Vector();

	public void addEventFilterListener(EventFilterListener listener)
	{
		filters.addElement(listener);
	}

	/**
	 * Asks each filter listener before the event is dispatched.
	 */
	protected void dispatchEvent(AWTEvent event)
	{
		for (int i = 0; i < filters.size(); i++)
			if (!((EventFilterListener)filters.elementAt(i)).preDispatchEvent(event))
				return;
		super.dispatchEvent(event);
	}
}
