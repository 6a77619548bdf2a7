package com.pritazo;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

// Implements list view of AWT hierarchy
// Also handles tooltip display via callbacks

public class ListView extends TreeScrollPanel
	implements ComponentTracker.MouseTargetSource
{
	int      rowIndex = -1;
	MouseEvent lastEvent = null;
	TreeItem hoverRow = null;
	String   hoverText = null;
	int      hoverWidth = 0, hoverOffset = 0;

	ListView() {
		new ComponentTracker(treeCanvas, null, this, null);
	}

	void updateHover(MouseEvent e) {
		// Results are cached per event, so getLabel and getPoint for the same event compute them
		// only once.
		lastEvent = e;
		Point pt = ComponentUtils.convertPoint((Component) e.getSource(),
												 e.getPoint(), this);
		rowIndex = rowAt(pt);
		// Pointer over no row: no tooltip.
		if (rowIndex < 0) {
			hoverRow = null;
			hoverText = null;
			return;
		}
		hoverRow = treeModel.rowArray[rowIndex];
		hoverText = labelOf(hoverRow);
		hoverOffset = rowIndent(hoverRow);
		FontMetrics fm = getFontMetrics();
		hoverWidth = fm.stringWidth(hoverText);
	}

	// MouseTarget method
	// Called when tooltip display is triggered
	public String getLabel(MouseEvent e) {
		if (e != lastEvent)
			updateHover(e);
		if (hoverText == null)
			return null;
		Log.logAtLevel(8, "Row " + hoverText + " width " +
					   hoverWidth + " offset " + hoverOffset +
					   " client width " + getViewSize().width);
						// If entire text is visible, don't pop up a tip
		Insets ins = getInsets();
		int visWidth = getViewSize().width - ins.left - ins.right;
		int xOfs = getScrollX();
		// Tip only when the text is partly hidden. Example: visWidth 200, xOfs 0, offset 20, width
		// 190 gives 210 >= 200, so a tip is shown.
		if (hoverOffset < xOfs || hoverWidth + hoverOffset >= visWidth + xOfs)
			return hoverText;
		else
			return null;
	}

	// MouseTarget method
	// Called when tooltip display will be triggered
	public Point getPoint(MouseEvent e) {
		if (e != lastEvent)
			updateHover(e);
		if (hoverText == null || hoverRow == null)
			return null;
		Rectangle bounds = rowBounds(rowIndex);
		if (bounds == null)
			return null;
		// The tip is shifted left by xOfs and clamped at the left edge.
		int xPos = bounds.x + rowIndent(hoverRow) - getScrollX();
		if (xPos < 0)
			xPos = 0;
		return new Point(xPos, bounds.y);
	}

	// MouseTarget method
	// Called to get bounds for tooltip display
	public Component getComponent() {
		return this;
	}

	public void handleMouse(MouseEvent e) {
		Point pt = ComponentUtils.convertPoint((Component) e.getSource(),
												 e.getPoint(), this);
		treeCanvas.handleMouse(pt);
	}

	public void initList() {
		try {
			// The model is created once. Later calls rebuild it. A failure skips refreshRows.
			if (this.treeModel == null) {
				setModel(new ComponentTreeBuilder());
			}
			((ComponentTreeBuilder) treeModel).buildTree();
			refreshRows();
		} catch (Throwable t) {
		}
	}

	public Component getSelectedComponent() {
		// The selected index is the row index. Out-of-range or empty rows give null.
		int selIndex = getSelectedIndex();
		if (treeModel.rowArray == null || selIndex < 0
			|| selIndex >= treeModel.rowCount)
			return null;
		if (treeModel.rowArray[selIndex] == null)
			return null;
		return ((ComponentTreeBuilder.ComponentNode) treeModel.rowArray[selIndex])
			.component;
	}

	public boolean selectItem(Object item) {
		TreeItem match;
						 // Match corresponding TreeItem
		match = (treeModel == null ? null : treeModel.firstRow);
		while (match != null)  {
			if (match instanceof ComponentTreeBuilder.ComponentNode)
				if (item == ((ComponentTreeBuilder.ComponentNode) match).component)
					break;
			match = match.nextVisible(false);
		}
		// Item not found: the selection is cleared and false is returned.
		if (match == null) {   // not found - clear selection
			treeCanvas.selected = -1;
			repaint();
			return false;
		}
						// expand every path to the selection
		for (TreeItem parent = match.parent; parent != null;
			 parent = parent.parent)
			 parent.expanded = true;
						// compute new selection index
		treeCanvas.selected = -1;
		treeModel.rowCount = 0;
		int i;
		TreeItem rowItem;
		// Row count is capped at nextIndex. treeCanvas.selected stays -1 if the item is not reached.
		for (i=0, rowItem = treeModel.firstRow;
			 i < treeModel.nextIndex && rowItem != null; rowItem = rowItem
				.nextVisible(true), i++) {
			treeModel.rowArray[i] = rowItem;
			if (rowItem == match)
				treeCanvas.selected = i;
			treeModel.rowCount++;
		}
		// Centers the selection. Example: row 30 with 20 visible rows gives scrollTop 20. Negative
		// results become 0.
		int scrollTop = treeCanvas.selected - treeCanvas.visibleRows / 2;
		if (scrollTop < 0)
			scrollTop = 0;
		treeCanvas.topRow = scrollTop;
		refreshRows();
		repaint();
		return true;
	}

}
