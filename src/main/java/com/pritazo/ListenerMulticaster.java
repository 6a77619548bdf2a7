/*
 * Builds and trims AWTEventMulticaster chains of any EventListener type. Adding to null yields the
 * other listener unchanged, otherwise a new node pairs both; removal uses AWT's removeInternal.
 */
package com.pritazo;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;

/** A multicaster that chains two EventListeners
 */
public class ListenerMulticaster extends AWTEventMulticaster {
    protected ListenerMulticaster( EventListener a, EventListener b) {
        super( a, b);
    }
    public static EventListener addListeners( EventListener a, EventListener b) {
        // Example: addListeners(null, x) returns x itself, so a single listener needs no wrapper
        // node.
        return ((a == null) ? b : (b == null) ? a : new ListenerMulticaster( a, b));
    }
    public static EventListener removeListeners( EventListener l, EventListener oldl) {
        return removeInternal( l, oldl);
    }
}
