package com.pritazo;

import java.awt.AWTEvent;
import java.awt.Component;
import java.util.EventListener;

/**
 * Calls out to one or two target callback listeners each time one of its callback methods is invoked.
 * Used for combining different callback targets to one place.
 *
 */
public class EventMulticaster
    extends ListenerMulticaster
    implements EventCallback, ComponentTreeListener, SpyEventListener
{
    protected EventMulticaster(EventListener a, EventListener b)
    {
        super(a, b);
    }

    /**
     * Returns a listener which has the two specified listeners as
     * recipients of events that are passed to the listener.
     *
     * @param a The first listener to add
     * @param b The second listener to add
     */
    public static EventListener addListeners(EventListener a, EventListener b)
    {
        // A null side returns the other listener unwrapped, so combining with null adds no layer
        // and two nulls give null.
        if (a == null)
            return b;
        else if (b == null)
            return a;
        else
            return new EventMulticaster(a, b);
    }

    /**
     * Every callback goes to a and then b. Both must implement the interface being
     * called, or the cast throws ClassCastException.
     */
    public void fire()
    {
        ((EventCallback)a).fire();
        ((EventCallback)b).fire();
    }

    public void onComponentAdded(Component comp)
    {
        ((ComponentTreeListener)a).onComponentAdded(comp);
        ((ComponentTreeListener)b).onComponentAdded(comp);
    }

    public void onComponentRemoved(Component comp)
    {
        ((ComponentTreeListener)a).onComponentRemoved(comp);
        ((ComponentTreeListener)b).onComponentRemoved(comp);
    }

    public void onEvent(AWTEvent evt)
    {
        ((SpyEventListener)a).onEvent(evt);
        ((SpyEventListener)b).onEvent(evt);
    }
}
