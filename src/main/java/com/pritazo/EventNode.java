package com.pritazo;

import java.awt.AWTEvent;

/**
 * Singly linked node holding one AWT event. next starts null, so a new node ends its chain.
 */
class EventNode {
    AWTEvent event;
    EventNode next;

    EventNode(AWTEvent e) {
        event = e;
        next = null;
    }
}
