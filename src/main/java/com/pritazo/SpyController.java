package com.pritazo;

import java.awt.Color;
import java.awt.Label;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

/**
 * One per JVM. A frame that is never shown: it receives the WrappedEvent that opens the start-up
 * About box of the registered spy (MainFrame.processEvent), owns the tooltip windows of the
 * component trackers, and names the registration file.
 */
public class SpyController extends MainFrame
{
	static SpyController instance = null;

	/**
	 * The pointer must rest this long in a tracked component before its tip is shown.
	 */
	static final long TIP_DELAY_MS = 600;

	/**
	 * The tracker the pointer rests in, with its enter event; null once it exits or presses.
	 */
	ComponentTracker pending = null;
	MouseEvent pendingEvent = null;
	long enteredAt = 0;
	Window tip = null;
	ComponentTracker tipTracker = null;
	ActionTimer tipTimer = new ActionTimer(200, false);

	SpyController()
	{
		super("", null);

		// Completion listeners run on the event queue, where the tip window is built.
		tipTimer.addCompletionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				Point at = EventMonitor.getMouseLocation();
				if (pending == null || !pending.component.isShowing())
					tipTimer.stop();
				// In a tree the tip is of the row the pointer rests on: a move starts the rest again.
				else if (pending.listener != null && at != null && !at.equals(pendingEvent.getLocationOnScreen()))
				{
					Point origin = pending.component.getLocationOnScreen();
					pendingEvent = new MouseEvent(pending.component, MouseEvent.MOUSE_MOVED, 0, 0,
						at.x - origin.x, at.y - origin.y, at.x, at.y, 0, false, MouseEvent.NOBUTTON);
					enteredAt = System.currentTimeMillis();
				}
				else if (System.currentTimeMillis() - enteredAt >= TIP_DELAY_MS)
					showTip();
			}
		});
	}

	public static synchronized SpyController instance()
	{
		if (instance == null)
			instance = new SpyController();
		return instance;
	}

	/**
	 * The spy whose About box this frame opens.
	 */
	public void register(PritaZoImpl spy)
	{
		controller = spy;
	}

	/**
	 * A tracker reports its component's mouse events itself; there is nothing to keep.
	 */
	public void register(ComponentTracker tracker)
	{
	}

	/**
	 * A tracker that goes takes its tip with it.
	 */
	public void unregister(ComponentTracker tracker)
	{
		if (tipTracker == tracker)
			hideTip();
		if (pending == tracker)
			pending = null;
	}

	public void onTrackerEntered(MouseEvent e, ComponentTracker tracker)
	{
		hideTip();
		pending = tracker;
		pendingEvent = e;
		enteredAt = System.currentTimeMillis();
		tipTimer.start();
	}

	public void onTrackerExited(MouseEvent e, ComponentTracker tracker)
	{
		// A tip laid over a tree row is under the pointer, which leaves the row for the tip.
		if (tip != null && tipTracker.listener != null
			&& tip.getBounds().contains(e.getXOnScreen(), e.getYOnScreen()))
			return;
		pending = null;
		hideTip();
	}

	public void onTrackerPressed()
	{
		pending = null;
		hideTip();
	}

	/**
	 * The registration file in the spy's install directory, or null when the spy has none.
	 */
	public String detach()
	{
		if (PritaZoImpl.installDir == null)
			return null;
		return PritaZoImpl.installDir + File.separator + "PritaZoRegistration.txt";
	}

	/**
	 * A tracker with a MouseTargetSource asks it for the text and places the tip over the row;
	 * any other tip shows the tracker's label below the pointer.
	 */
	void showTip()
	{
		final ComponentTracker tracker = pending;
		MouseEvent e = pendingEvent;

		String text = tracker.label;
		Point at = new Point(e.getXOnScreen() + 8, e.getYOnScreen() + 16);
		if (tracker.listener != null)
		{
			// A row that fits has no tip; the pointer may still move on to one that is cut off.
			text = tracker.listener.getLabel(e);
			Point p = tracker.listener.getPoint(e);
			if (text == null || p == null)
				return;
			at = tracker.listener.getComponent().getLocationOnScreen();
			at.translate(p.x, p.y);
		}
		pending = null;
		tipTimer.stop();
		if (text == null)
			return;

		Label label = new Label(text);
		label.setFont(tracker.component.getFont());
		label.setBackground(new Color(255, 255, 225));
		label.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent ev)
			{
				hideTip();
				if (tracker.listener != null)
					tracker.listener.handleMouse(ev);
			}

			public void mouseExited(MouseEvent ev)
			{
				hideTip();
			}
		});
		tip = new Window(this);
		tip.setFocusableWindowState(false);
		tip.add(label);
		tip.pack();
		tip.setLocation(at);
		tipTracker = tracker;
		tip.show();
	}

	void hideTip()
	{
		if (tip != null)
		{
			tip.dispose();
			tip = null;
			tipTracker = null;
		}
	}
}
