// Stand-in for the event filter listener of Microsoft's JVM, so that PritaZoQueueMonitorMS
// compiles. Not packed into pritazo.jar.
package com.ms.awt;

import java.awt.AWTEvent;

public interface EventFilterListener
{
	/**
	 * Called before the event is dispatched; false stops its dispatch.
	 */
	boolean preDispatchEvent(AWTEvent event);
}
