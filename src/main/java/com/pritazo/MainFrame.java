/*
 * Frame holding one centered panel, which also supplies the frame's preferred size. In
 * processEvent, a SpyEvent is forwarded wrapped to the tracker's controller only when a queue
 * monitor with a queue exists. A WrappedEvent triggers the controller's showAbout, and every event
 * still reaches Frame's own handling.
 */
package com.pritazo;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;

public class MainFrame extends Frame {

    Panel panel;
    PritaZoImpl controller;

    MainFrame(String name, PritaZoImpl controller) {
	super(name);
	this.controller = controller;
	setLayout(new BorderLayout());
	panel = new Panel();
	add(panel, "Center");
	enableEvents(0);
    }

    public Dimension getPreferredSize() {
	return panel.getPreferredSize();
    }


    public void processEvent(AWTEvent e) {
	if(e instanceof SpyEvent) {
	    if(EventMonitor.queueMonitor != null && 
	       EventMonitor.queueMonitor.getEventQueue() != null) {
		WrappedEvent.post(ComponentTracker.getController(), e);
	    }
	} else if(e instanceof WrappedEvent) {
	    controller.showAbout();
	}

	super.processEvent(e);
    }
}
