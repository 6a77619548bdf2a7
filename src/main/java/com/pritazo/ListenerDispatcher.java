package com.pritazo;

import java.awt.AWTEvent;
import java.awt.Component;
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
import java.util.EventListener;

/**
 * Delivers the AWT kinds, ids 0 to 11, of every component in the JVM: while any of them has a
 * listener it is an input handler of EventMonitor, and hands each event to the matching method of
 * the chain in the registry's slot for its kind.
 */
class ListenerDispatcher implements ComponentSelector, SpyEventListener
{
	ListenerRegistry registry;

	ListenerDispatcher(ListenerRegistry registry)
	{
		this.registry = registry;
	}

	boolean hasAwtListeners()
	{
		for (int id = EventTypes.ACTION; id <= EventTypes.WINDOW; id++)
			if (registry.listeners[id] != null)
				return true;
		return false;
	}

	/**
	 * Called before the first listener of the id is stored.
	 */
	public void selectIndex(int id)
	{
		if (id <= EventTypes.WINDOW && !hasAwtListeners())
			EventMonitor.addInputHandler(this);
	}

	/**
	 * Called after the last listener of the id is gone.
	 */
	public void removeAt(int id)
	{
		if (id <= EventTypes.WINDOW && !hasAwtListeners())
			EventMonitor.removeInputHandler(this);
	}

	public void onEvent(AWTEvent e)
	{
		EventListener[] l = registry.listeners;
		EventListener action = l[EventTypes.ACTION], adjustment = l[EventTypes.ADJUSTMENT],
			component = l[EventTypes.COMPONENT], container = l[EventTypes.CONTAINER],
			focus = l[EventTypes.FOCUS], item = l[EventTypes.ITEM], key = l[EventTypes.KEY],
			mouse = l[EventTypes.MOUSE], motion = l[EventTypes.MOTION], text = l[EventTypes.TEXT],
			window = l[EventTypes.WINDOW];

		switch (e.getID())
		{
			case ActionEvent.ACTION_PERFORMED:
				if (action != null) ((ActionListener)action).actionPerformed((ActionEvent)e);
				break;
			case AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED:
				if (adjustment != null) ((AdjustmentListener)adjustment).adjustmentValueChanged((AdjustmentEvent)e);
				break;
			case ComponentEvent.COMPONENT_MOVED:
				if (component != null) ((ComponentListener)component).componentMoved((ComponentEvent)e);
				break;
			case ComponentEvent.COMPONENT_RESIZED:
				if (component != null) ((ComponentListener)component).componentResized((ComponentEvent)e);
				break;
			case ComponentEvent.COMPONENT_SHOWN:
				if (component != null) ((ComponentListener)component).componentShown((ComponentEvent)e);
				break;
			case ComponentEvent.COMPONENT_HIDDEN:
				if (component != null) ((ComponentListener)component).componentHidden((ComponentEvent)e);
				break;
			case ContainerEvent.COMPONENT_ADDED:
				if (container != null) ((ContainerListener)container).componentAdded((ContainerEvent)e);
				break;
			case ContainerEvent.COMPONENT_REMOVED:
				if (container != null) ((ContainerListener)container).componentRemoved((ContainerEvent)e);
				break;
			case FocusEvent.FOCUS_GAINED:
				if (focus != null) ((FocusListener)focus).focusGained((FocusEvent)e);
				break;
			case FocusEvent.FOCUS_LOST:
				if (focus != null) ((FocusListener)focus).focusLost((FocusEvent)e);
				break;
			case ItemEvent.ITEM_STATE_CHANGED:
				if (item != null) ((ItemListener)item).itemStateChanged((ItemEvent)e);
				break;
			case KeyEvent.KEY_TYPED:
				if (key != null) ((KeyListener)key).keyTyped((KeyEvent)e);
				break;
			case KeyEvent.KEY_PRESSED:
				if (key != null) ((KeyListener)key).keyPressed((KeyEvent)e);
				break;
			case KeyEvent.KEY_RELEASED:
				if (key != null) ((KeyListener)key).keyReleased((KeyEvent)e);
				break;
			case MouseEvent.MOUSE_CLICKED:
				if (mouse != null) ((MouseListener)mouse).mouseClicked((MouseEvent)e);
				break;
			case MouseEvent.MOUSE_PRESSED:
				if (mouse != null) ((MouseListener)mouse).mousePressed((MouseEvent)e);
				break;
			case MouseEvent.MOUSE_RELEASED:
				if (mouse != null) ((MouseListener)mouse).mouseReleased((MouseEvent)e);
				break;
			case MouseEvent.MOUSE_ENTERED:
				if (mouse != null) ((MouseListener)mouse).mouseEntered((MouseEvent)e);
				break;
			case MouseEvent.MOUSE_EXITED:
				if (mouse != null) ((MouseListener)mouse).mouseExited((MouseEvent)e);
				break;
			case MouseEvent.MOUSE_MOVED:
				if (motion != null) ((MouseMotionListener)motion).mouseMoved((MouseEvent)e);
				break;
			case MouseEvent.MOUSE_DRAGGED:
				if (motion != null) ((MouseMotionListener)motion).mouseDragged((MouseEvent)e);
				break;
			case TextEvent.TEXT_VALUE_CHANGED:
				if (text != null) ((TextListener)text).textValueChanged((TextEvent)e);
				break;
			case WindowEvent.WINDOW_OPENED:
				if (window != null) ((WindowListener)window).windowOpened((WindowEvent)e);
				break;
			case WindowEvent.WINDOW_CLOSING:
				if (window != null) ((WindowListener)window).windowClosing((WindowEvent)e);
				break;
			case WindowEvent.WINDOW_CLOSED:
				if (window != null) ((WindowListener)window).windowClosed((WindowEvent)e);
				break;
			case WindowEvent.WINDOW_ICONIFIED:
				if (window != null) ((WindowListener)window).windowIconified((WindowEvent)e);
				break;
			case WindowEvent.WINDOW_DEICONIFIED:
				if (window != null) ((WindowListener)window).windowDeiconified((WindowEvent)e);
				break;
			case WindowEvent.WINDOW_ACTIVATED:
				if (window != null) ((WindowListener)window).windowActivated((WindowEvent)e);
				break;
			case WindowEvent.WINDOW_DEACTIVATED:
				if (window != null) ((WindowListener)window).windowDeactivated((WindowEvent)e);
				break;
			default:
				break;
		}
	}

	public void showComponent(Component component) {}
	public void hideComponent(Component component) {}
	public void selectComponent(Component component, int screenX) {}
	public void reset() {}
	public void insertComponent(Component component, int index) {}
}
