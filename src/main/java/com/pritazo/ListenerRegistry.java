/*
 * Keeps one combined listener per event id and tells the dispatcher which ids have listeners.
 * Adding the first listener for an id calls selectIndex, and removing the last one calls removeAt,
 * so a non-null slot and a selected index go together.
 */
package com.pritazo;

import java.awt.Component;
import java.util.EventListener;

// PritaZo's methods of adding an event listener to a component

public class ListenerRegistry {
	protected Component component = null;
	protected EventListener listeners[] = new EventListener[EventTypes.EVENT_MAX];
	protected ComponentSelector dispatcher = new ListenerDispatcher(this);

	public Component getComponent() {
		return component;
	}

	/**
	 * ALL_QUEUED is tested before the ANCESTOR cutoff, so it goes to EventMonitor even if its
	 * value is at or above ANCESTOR. The listener must then be a SpyEventListener, or the cast
	 * throws.
	 */
	public void addListener(int eid, EventListener listener) {
		if (eid < 0 || eid >= listeners.length) {
			Log.logAtLevel(2, "ERROR: invalid Event ID " + eid);
			return;
		} else if (eid == EventTypes.ALL_QUEUED) {
			EventMonitor.addInputHandler((SpyEventListener) listener);
			return;
		} else if (eid >= EventTypes.ANCESTOR) {
			return;				 	// not supported
		}
		if (listeners[eid] == null) {
			dispatcher.selectIndex(eid);
		}
		listeners[eid] = ListenerMulticaster.addListeners(listeners[eid],
														  listener);
	}

	public void removeListener(int eid, EventListener listener) {
		if (eid < 0 || eid >= listeners.length) {
			Log.logAtLevel(2, "ERROR: invalid Event ID " + eid);
			return;
		} else if (eid == EventTypes.ALL_QUEUED) {
			EventMonitor.removeInputHandler((SpyEventListener) listener);
			return;
		} else if (eid >= EventTypes.ANCESTOR) {
			return;				    		// not supported
		}
		listeners[eid] = ListenerMulticaster.removeListeners(listeners[eid],
															 listener);
		if (listeners[eid] == null)
			dispatcher.removeAt(eid);
	}
}
