/*
 * Outlines one component at a time in XOR mode and erases it later from a timer callback.
 * highlight erases any previous outline, draws the new one and restarts the timer. The callback
 * erases the outline once more than DELAY_MS has passed since the latest highlight.
 */
package com.pritazo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class HighlightTimer implements ActionListener
{
	Component		highlighted = null;
	long			highlightStart = 0;
	static final	long DELAY_MS = 2500;
	ActionTimer		timer = new ActionTimer(3000, false);

	HighlightTimer()
	{
		timer.addCompletionListener(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Example: a highlight at t=0 and a callback at 3000 ms give 3000 > 2500, so the timer
		// stops and the outline is erased.
		if (System.currentTimeMillis() - highlightStart > DELAY_MS)
		{
			timer.stop();
			clearHighlight();
		}
	}
	public void highlight(Component c)
	{
		clearHighlight();

		if (c != null)
		{
			drawOutline(c);
			highlighted = c;
			highlightStart = System.currentTimeMillis();
			timer.start();
		}
	}

	public void clearHighlight()
	{
		if (highlighted == null)
			return;

		// Drawing the same XOR outline again restores the original pixels, and that is how the
		// outline is erased.
		drawOutline(highlighted);
		highlighted = null;
	}

	void drawOutline(Component c)
	{
		if (c == null)
			return;

		Graphics g;
		Rectangle r = c.getBounds();
		g = c.getGraphics();

		if (g != null)
		{
			g.setXORMode(Color.red);
			g.setColor(Color.black);
			// Subtracting one from width and height keeps the rectangle inside the component,
			// whose graphics origin is its own top-left corner.
			g.drawRect(0, 0, r.width-1, r.height-1);
			g.dispose();
		}
	}
}
