package com.pritazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps the handler's listener at index in step with a checkbox: selecting adds it, deselecting
 * removes it.
 */
class ToggleListener implements ItemListener {
    int index;
    EventForwarder target;
    ListenerRegistry handler;

    public ToggleListener(int index, EventForwarder target, ListenerRegistry handler) {
	this.index = index;
	this.target = target;
	this.handler = handler;
    }
    
    public void itemStateChanged(ItemEvent e) {
	ListenerRegistry h = handler;
	if(e.getStateChange() == ItemEvent.SELECTED) {
	    h.addListener(index, target);
	} else {
	    h.removeListener(index, target);
	}
    }
}
