package com.pritazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps the handler's listener at index in step with a checkbox: selecting adds it, deselecting
 * removes it.
 */
class ToggleListener implements ItemListener {
    int index;
    WidgetFactory target;
    Ui handler;

    public ToggleListener(int index, WidgetFactory target, Ui handler) {
	this.index = index;
	this.target = target;
	this.handler = handler;
    }
    
    public void itemStateChanged(ItemEvent e) {
	Ui h = handler;
	if(e.getStateChange() == ItemEvent.SELECTED) {
	    h.addListener(index, target);
	} else {
	    h.removeListener(index, target);
	}
    }
}
