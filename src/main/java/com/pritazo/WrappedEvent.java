package com.pritazo;

import java.awt.AWTEvent;
import java.util.EventObject;

/**
 * Wraps an event and posts it to the event queue
 */

public class WrappedEvent extends AWTEvent
{
    EventObject wrappedEvent;
    private static final int eventId = 9574;

    /*
     * Event id must be greater than
     * AWTEvent.RESERVED_ID_MAX = 1999
     *
     * so we can define IDs of our own
     */


    private WrappedEvent( Object owner, EventObject event )
    {
        super( owner, eventId );
        wrappedEvent = event;
    }

    /**
     * Posts the event only when a queue monitor with a queue exists; otherwise the event is
     * silently dropped.
     */
    public static void post( Object owner, EventObject event )
    {
        WrappedEvent fresh = new WrappedEvent( owner, event );
        if( EventMonitor.queueMonitor != null && EventMonitor.queueMonitor.getEventQueue() != null ) {
            EventMonitor.queueMonitor.getEventQueue().postEvent( fresh );
        }
    }

    /**
     * Returns the original event that was wrapped for posting.
     */
    public EventObject getWrappedEvent()
    {
        return wrappedEvent;
    }
}
