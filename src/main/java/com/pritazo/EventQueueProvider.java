/*
 * Exposes an event queue with activity, blocking and flush operations.
 */
package com.pritazo;

import java.awt.EventQueue;

public interface EventQueueProvider
{
    boolean isActive();
    boolean requestBlocking( boolean block );
    void flushEvents();
    EventQueue getEventQueue();
}
