package com.pritazo;

/**
 * Keeps listeners per event id. Event ids 0 to 11 and 32 are handled
 * by the base class; ids 12 to 31 are kept here and registered with
 * the dispatcher when the first listener for an id is added.
 */
public class EventListenerTable extends ListenerRegistry {
	/**
	 * Dispatcher notified when an event id gets its first listener
	 * or loses its last one.
	 *  */
	protected ComponentSelector relayDispatcher;
	
	/**
	 * Basic constructor.
	 *
	 */
	public EventListenerTable() {
		relayDispatcher = new ListenerStoreImpl(this);
	}
	/**
	 * Adds a listener for the given event id. Ids 0 to 11 and 32 are
	 * passed to the base class, ids 12 to 31 are chained here.
	 * An id out of range is logged as an error.
	 *
	 * @param nEvent event id.
	 * @param lnr listener to handle this event.
	 */
	public void addListener(int nEvent, java.util.EventListener lnr) {
		if (nEvent >= 0 && nEvent < listeners.length) {
			if (nEvent <= EventTypes.WINDOW || nEvent == EventTypes.ALL_QUEUED) {
				super.addListener(nEvent, lnr);
			} else if (nEvent >= EventTypes.PROPERTY_CHANGE && nEvent <= EventTypes.INTERNAL_FRAME) {
				// The dispatcher is told about an id only while its slot is still empty, so it
				// hears once per id, before the first listener is stored.
				if (listeners[nEvent] == null)
					relayDispatcher.selectIndex(nEvent);
				listeners[nEvent] = ListenerMulticaster.addListeners(listeners[nEvent], lnr);	
			
			}
		} else {
			Log.logAtLevel(2, "ERROR: invalid Event ID " + nEvent);				// error situation
		}
		
	}
	/**
	 * removes a listener of a specific event type.
	 * @param nEvent type of event to catch.
	 * @param lnr listener to handle this event.
	 * @see EventListenerTable#addListener(int nEvent, java.util.EventListener)
	 */
	public void removeListener(int nEvent, java.util.EventListener lnr) {
		if (nEvent >= 0 && nEvent < listeners.length) {
			if (nEvent <= EventTypes.WINDOW || nEvent == EventTypes.ALL_QUEUED) {
				super.removeListener(nEvent, lnr);
			} else if (nEvent >= EventTypes.PROPERTY_CHANGE && nEvent <= EventTypes.INTERNAL_FRAME) {
				listeners[nEvent] = ListenerMulticaster.removeListeners(listeners[nEvent], lnr);
				// The id is removed from the dispatcher only when its chain becomes empty, which
				// matches the notice given on the first add.
				if (listeners[nEvent] == null) {
					relayDispatcher.removeAt (nEvent);
				}
			}
		} else {
			Log.logAtLevel(2, "ERROR: invalid Event ID " + nEvent);				// error situation
		}
	}
}
