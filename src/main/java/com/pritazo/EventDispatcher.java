/*
 * Worker thread that drains a linked list of events shared through EventMonitor. It waits on
 * eventLock while the head is null and unlinks one node under that lock. Outside the lock, it
 * passes the event to the input handler if one is set, then updates EventMonitor's window and
 * mouse state according to the event ID.
 */
package com.pritazo;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

class EventDispatcher extends Thread {
    public EventDispatcher(String name) {
	super(name);
    }

    public void run() {
	while(true) {
	    AWTEvent e;

	    synchronized(EventMonitor.eventLock) {
		while(EventMonitor.eventQueueHead == null) {
		    try {
			EventMonitor.eventLock.wait();
		    } 
		    catch(InterruptedException e2) {
		    }
		}
		
		e = EventMonitor.eventQueueHead.event;
		EventMonitor.eventQueueHead = EventMonitor.eventQueueHead.next;
	    }

	    // Nodes may carry a null event; those are dropped before reaching the handler.
	    if(e == null)
		continue;

	    if(EventMonitor.inputHandler != null) {
		EventMonitor.inputHandler.onEvent(e);
	    }

	    switch(e.getID()) {
		// Hiding removes only modal dialogs from the window list; other hidden components stay
		// tracked.
		case ComponentEvent.COMPONENT_HIDDEN:
		    Component c=((ComponentEvent)e).getComponent();
		    if(c instanceof Dialog && ((Dialog)c).isModal()) {
			EventMonitor.removeWindow(c);
		    }
		    break;
		case WindowEvent.WINDOW_CLOSED:
		    EventMonitor.removeWindow(((ComponentEvent)e).getComponent());
		    break;
		case WindowEvent.WINDOW_OPENED:
		    EventMonitor.addWindow(((ComponentEvent)(e)).
					      getComponent());
		    break;
		case WindowEvent.WINDOW_ACTIVATED:
		    // activeWindow still holds the previously active window when onWindowActivated runs,
		    // because it is reassigned only afterwards.
		    EventMonitor.onWindowActivated();
		    EventMonitor.activeWindow = ((WindowEvent)e).getWindow();
		    EventMonitor.addWindow(((ComponentEvent)(e)).
					      getComponent());
		    break;
		case MouseEvent.MOUSE_MOVED:
		case MouseEvent.MOUSE_DRAGGED:
		    EventMonitor.updateMouseLocation((MouseEvent)e);
		    break;
		default:
		    break;
	    }
	    
	}
    }
}
