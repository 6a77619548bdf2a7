/*
 * Turns many kinds of callbacks into a single call: each AWT component, container, focus, key,
 * mouse, text, window, action, adjustment and item method, plus the property-change,
 * vetoable-change and onEvent methods, passes its event object unchanged to handler.handleEvent.
 * One forwarder can therefore be registered under many listener types while all handling lives in
 * one EventHandler. That handler must be set through setHandler before any event arrives.
 */
package com.pritazo;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

// Forwards every listener callback to its EventHandler

class EventForwarder
	implements ComponentListener, ContainerListener, FocusListener,
			   KeyListener, MouseListener, MouseMotionListener, TextListener,
			   WindowListener, ActionListener, AdjustmentListener,
			   ItemListener, PropertyChangeListener, VetoableChangeListener,
			   SpyEventListener
{
	/**
	 * Target of every forwarded call. It stays null until setHandler runs, and any callback that
	 * arrives while it is null throws NullPointerException.
	 */
	EventHandler		handler;

	public EventForwarder() {
	}

	/**
	 * Can be called again to send later events to another handler. The forwarder keeps no other
	 * state, so the switch takes effect on the next callback.
	 */
	void setHandler(EventHandler handler) {
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent e) {
		handler.handleEvent(e);
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		handler.handleEvent(e);
	}

	public void itemStateChanged(ItemEvent e) {
		handler.handleEvent(e);
	}

	public void componentMoved(ComponentEvent e) {
		handler.handleEvent(e);
	}

	public void componentResized(ComponentEvent e) {
		handler.handleEvent(e);
	}

	public void componentShown(ComponentEvent e) {
		handler.handleEvent(e);
	}

	public void componentHidden(ComponentEvent e) {
		handler.handleEvent(e);
	}

	public void componentAdded(ContainerEvent e) {
		handler.handleEvent(e);
	}

	public void componentRemoved(ContainerEvent e) {
		handler.handleEvent(e);
	}

	public void focusGained(FocusEvent e) {
		handler.handleEvent(e);
	}

	public void focusLost(FocusEvent e) {
		handler.handleEvent(e);
	}

	public void keyTyped(KeyEvent e) {
		handler.handleEvent(e);
	}

	public void keyPressed(KeyEvent e) {
		handler.handleEvent(e);
	}

	public void keyReleased(KeyEvent e) {
		handler.handleEvent(e);
	}

	public void mouseClicked(MouseEvent e) {
		handler.handleEvent(e);
	}

	public void mousePressed(MouseEvent e) {
		handler.handleEvent(e);
	}

	public void mouseReleased(MouseEvent e) {
		handler.handleEvent(e);
	}

	public void mouseEntered(MouseEvent e) {
		handler.handleEvent(e);
	}

	public void mouseExited(MouseEvent e) {
		handler.handleEvent(e);
	}

	public void mouseDragged(MouseEvent e) {
		handler.handleEvent(e);
	}

	public void mouseMoved(MouseEvent e) {
		handler.handleEvent(e);
	}

	public void windowOpened(WindowEvent e) {
		handler.handleEvent(e);
	}

	public void textValueChanged(TextEvent e) {
		handler.handleEvent(e);
	}

	public void windowClosing(WindowEvent e) {
		handler.handleEvent(e);
	}

	public void windowClosed(WindowEvent e) {
		handler.handleEvent(e);
	}

	public void windowIconified(WindowEvent e) {
		handler.handleEvent(e);
	}

	public void windowDeiconified(WindowEvent e) {
		handler.handleEvent(e);
	}

	public void windowActivated(WindowEvent e) {
		handler.handleEvent(e);
	}

	public void windowDeactivated(WindowEvent e) {
		handler.handleEvent(e);
	}

	/**
	 * Bean property changes reach the same handleEvent as AWT events, so the handler has to tell
	 * them apart by their runtime type.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		handler.handleEvent(e);
	}

				// Required by VetoableChangeListener; nothing here
				// vetoes the change

	public void vetoableChange(PropertyChangeEvent e)
		throws PropertyVetoException
	{
		// handleEvent declares no checked exceptions, so a PropertyVetoException can never come
		// out of this call.
		handler.handleEvent(e);
	}

	/**
	 * This is the only callback here that does not come from a java.awt.event or java.beans
	 * listener interface, and its event reaches the handler in the same way.
	 */
	public void onEvent(AWTEvent e) {
		handler.handleEvent(e);
	}

	/**
	 * Receiver for forwarded events; of its three methods, this class calls only handleEvent.
	 */
	public static interface EventHandler {
		/**
		 * Typed as Object because AWTEvent subclasses and PropertyChangeEvent, which is not an
		 * AWTEvent, both arrive here.
		 */
		void handleEvent(Object event);
		void handleValue(Object value);
		Object getValue();
	}

}
