package com.pritazo;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseEvent;

/**
 * Two parts with a divider between them that the mouse can drag: side by side when vertical is
 * true, one above the other otherwise. The divider position, in pixels from the left or top edge,
 * is kept in the settings under the pane's key.
 */
public class SplitPane extends Panel
{
	static final int DIVIDER_SIZE = 6;

	boolean vertical;
	PritaZoImpl.Settings settings;
	String key;
	Component first, second;
	/**
	 * Negative until a position is saved or dragged: then the parts share the space.
	 */
	int position;
	/**
	 * Where the divider was grabbed, relative to its edge; negative while not dragging.
	 */
	int grabOffset = -1;

	public SplitPane(boolean vertical, PritaZoImpl.Settings settings, String key)
	{
		this.vertical = vertical;
		this.settings = settings;
		this.key = key;
		setLayout(null);
		position = ComponentUtils.parseIntOrMin(settings.getValueOr(key, "-1"), 10);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	public void setFirst(Component c)
	{
		if (first != null)
			remove(first);
		first = c;
		add(c);
	}

	public void setSecond(Component c)
	{
		if (second != null)
			remove(second);
		second = c;
		add(c);
	}

	int extent()
	{
		Dimension d = getSize();
		return (vertical ? d.width : d.height) - DIVIDER_SIZE;
	}

	/**
	 * The divider position, kept inside the pane.
	 */
	int dividerAt()
	{
		int pos = position < 0 ? extent() / 2 : Math.min(position, extent());
		return Math.max(pos, 0);
	}

	public void doLayout()
	{
		Dimension d = getSize();
		int pos = dividerAt();
		int rest = pos + DIVIDER_SIZE;
		if (vertical)
		{
			if (first != null)
				first.setBounds(0, 0, pos, d.height);
			if (second != null)
				second.setBounds(rest, 0, d.width - rest, d.height);
		}
		else
		{
			if (first != null)
				first.setBounds(0, 0, d.width, pos);
			if (second != null)
				second.setBounds(0, rest, d.width, d.height - rest);
		}
	}

	public Dimension getPreferredSize()
	{
		Dimension a = first == null ? new Dimension() : first.getPreferredSize();
		Dimension b = second == null ? new Dimension() : second.getPreferredSize();
		if (vertical)
			return new Dimension(a.width + DIVIDER_SIZE + b.width, Math.max(a.height, b.height));
		return new Dimension(Math.max(a.width, b.width), a.height + DIVIDER_SIZE + b.height);
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		int pos = dividerAt();
		g.setColor(Color.lightGray);
		if (vertical)
			g.fill3DRect(pos, 0, DIVIDER_SIZE, d.height, true);
		else
			g.fill3DRect(0, pos, d.width, DIVIDER_SIZE, true);
	}

	/**
	 * The pane itself gets only the presses on its divider; the parts cover the rest.
	 */
	protected void processMouseEvent(MouseEvent e)
	{
		int at = vertical ? e.getX() : e.getY();
		if (e.getID() == MouseEvent.MOUSE_PRESSED)
			grabOffset = at - dividerAt();
		else if (e.getID() == MouseEvent.MOUSE_RELEASED)
			grabOffset = -1;
		super.processMouseEvent(e);
	}

	/**
	 * Dragging moves the divider and stores its position in the settings.
	 */
	protected void processMouseMotionEvent(MouseEvent e)
	{
		if (e.getID() == MouseEvent.MOUSE_DRAGGED && grabOffset >= 0)
		{
			int at = vertical ? e.getX() : e.getY();
			position = Math.max(0, Math.min(at - grabOffset, extent()));
			settings.setValue(key, "" + position);
			invalidate();
			validate();
			repaint();
		}
		super.processMouseMotionEvent(e);
	}
}
