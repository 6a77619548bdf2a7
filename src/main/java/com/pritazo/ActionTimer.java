/*
 * Repeating timer driven by its own daemon thread. While running, the thread sleeps for delay
 * milliseconds, then calls the action listeners directly. When completion listeners exist, it also
 * posts a TimerEvent, so those listeners run later in processEvent from the event queue. start and
 * stop flip running under this object's monitor, and start also wakes the waiting thread.
 */
package com.pritazo;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class ActionTimer extends Component implements Runnable {
    private int delay;
    boolean running = false;
    private EventQueue eventQueue; 
    Vector actionListeners;
    Vector completionListeners;

    public ActionTimer(int period, boolean startNow) {
	delay = period;
	running = startNow;

	// The queue is captured once, at construction; without a queue monitor it is the system queue.
	if(EventMonitor.queueMonitor != null) {
	    eventQueue = EventMonitor.queueMonitor.getEventQueue();
	} else {
	    eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
	}

	enableEvents(0);
      
	actionListeners = new Vector();
	completionListeners = new Vector();

	// The thread starts at once even when startNow is false; it then waits in run until start is
	// called.
	Thread t = new Thread(this);
	// A daemon thread, so its endless loop does not keep the JVM from exiting.
	t.setDaemon(true);
	t.start();
    }

    void start() {
	synchronized(this) {
	    running = true;
	    notify();
	}
    }
    
    void stop() {
	synchronized(this) {
	    // A sleep already under way still ends in one more fireActions call, since run does not
	    // recheck running after sleeping.
	    running = false;
	}
    }
    
    public void addActionListener(ActionListener al) {
	actionListeners.addElement(al);
    }

    public void addCompletionListener(ActionListener al) {
	completionListeners.addElement(al);
    }

    public void removeActionListener(ActionListener al) {
	actionListeners.removeElement(al);
    }
    
    public void removeCompletionListener(ActionListener al) {
	completionListeners.removeElement(al);
    }
   
    void fireActions() {
	synchronized(this) {

	    // Action listeners run on the timer thread, not the event dispatch thread, while this
	    // object's monitor is held.
	    for(int i = 0 ; i < actionListeners.size(); i++) {
		Object o = actionListeners.elementAt(i);
		if(o instanceof ActionListener) {
		    ((ActionListener)o).actionPerformed(
			    new ActionEvent(this,  ActionEvent.ACTION_PERFORMED, ""));
		}
	    }
	    
	    if(completionListeners.size() > 0) {
		TimerEvent e = new TimerEvent(this);
		eventQueue.postEvent(e);
	    }
	}
    }

    public void processEvent(AWTEvent e) {
	if(e instanceof TimerEvent) {
	    synchronized(this) {
		for(int i = 0 ; i < completionListeners.size(); i++) {
		    Object o = completionListeners.elementAt(i);
		    if(o instanceof ActionListener) {
			((ActionListener)o).actionPerformed(
			    new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
		    }
		}
	    }
	} else {
	    super.processEvent(e);
	}
    }
    
    public void run() {
	while(true) {
	    synchronized(this) {
		while(!running) {
		    try {
			wait();
		    } catch(InterruptedException e) {
		    }
		}
	    }
	    
	    try {
		// An interrupt only cuts the sleep short; the actions still fire.
		Thread.sleep(delay);
	    } catch(InterruptedException e) {
	    }
	    
	    fireActions();
	}
    }
}
