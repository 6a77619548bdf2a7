/*
 * Panel that draws a white 3D bevel, raised or sunken, inside its insets. It reserves room for the
 * bevel by adding 3 pixels of inset on every side, so its preferred size grows by 6 in each
 * dimension.
 */
package com.pritazo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

class BevelPanel extends Panel {
    boolean raised;

    BevelPanel(boolean raised) {
	this.raised = raised;
    }

    public void paint(Graphics g) {
	Dimension d = getSize();
	Insets i = super.getInsets();
	g.translate(i.left, i.top);
	g.setColor(Color.white);
	g.draw3DRect(2, 2, d.width-3, d.height-3, raised);
    }

    public Insets getInsets() {
	Insets i = super.getInsets();
	return new Insets(i.top + 3, i.left +3, i.bottom +3, i.right +3);
    }
    public Dimension getPreferredSize() {
	Dimension d = super.getPreferredSize();
	return new Dimension(d.width + 6, d.height + 6);
    }
}
