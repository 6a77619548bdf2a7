/*
 * Forwards mouse enter, exit and press events from one component to the shared SpyController
 * singleton. Building a tracker registers it and adds the mouse listener, and detach undoes both
 * steps, so forwarding continues until detach is called.
 */
package com.pritazo;

import java.awt.Button;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ComponentTracker extends MouseAdapter
{
	Component              component;
	Rectangle              bounds;
	MouseTargetSource      listener;
	String                 label;

	/**
	 * Attaches itself on construction: it registers with the controller and listens for mouse
	 * events on component, so building a tracker is enough.
	 */
	protected ComponentTracker(Component component, String label, MouseTargetSource listener, Rectangle bounds)
	{
		this.component = component;
		this.bounds = bounds;
		this.listener = listener;
		this.label = label;

		SpyController.instance().register(this);
		component.addMouseListener(this);
	}

	void detach()
	{
		// These two steps mirror the constructor; skipping either leaves the controller tracking
		// this object or still notified.
		SpyController.instance().unregister(this);
		component.removeMouseListener(this);
	}

	public void mouseEntered(MouseEvent e)
	{
		SpyController.instance().onTrackerEntered(e, this);
	}

	public void mouseExited(MouseEvent e)
	{
		SpyController.instance().onTrackerExited(e, this);
	}

	public void mousePressed(MouseEvent e)
	{
		// Unlike enter and exit, neither the event nor this tracker is passed on.
		SpyController.instance().onTrackerPressed();
	}

	public interface MouseTargetSource
	{
		public String getLabel(MouseEvent e);
		public Point getPoint(MouseEvent e);
		public Component getComponent();
		public void handleMouse(MouseEvent e);
	}

	public static SpyController getController()
	{
		return SpyController.instance();
	}

	public static class TrackedButton extends Button
	{
		public TrackedButton(String label, String tipText)
		{
			super(label);
			// The new tracker is reachable through the button's listener list and the controller,
			// so no reference is kept; it has no source and no bounds.
			new ComponentTracker(this, tipText, null, null);
		}
	}
}
