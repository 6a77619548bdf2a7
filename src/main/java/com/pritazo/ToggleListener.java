package com.pritazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps the registry's listener for eventId in step with a checkbox: selecting adds it, deselecting
 * removes it.
 */
class ToggleListener implements ItemListener {
    int eventId;
    EventForwarder target;
    ListenerRegistry registry;

    public ToggleListener(int eventId, EventForwarder target, ListenerRegistry registry) {
	this.eventId = eventId;
	this.target = target;
	this.registry = registry;
    }
    
    public void itemStateChanged(ItemEvent e) {
	if(e.getStateChange() == ItemEvent.SELECTED) {
	    registry.addListener(eventId, target);
	} else {
	    registry.removeListener(eventId, target);
	}
    }
}
