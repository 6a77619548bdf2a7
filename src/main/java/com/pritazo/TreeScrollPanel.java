package com.pritazo;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemListener;

/**
 * A scrollable tree view: a tree canvas with vertical and horizontal scrollbars
 */
public class TreeScrollPanel extends Panel implements AdjustmentListener
	{
	/**
	 * Initial range 0 to 255 with a visible amount of 1, so the largest reachable value is 254.
	 */
	Scrollbar verticalBar = new Scrollbar(Scrollbar.VERTICAL, 0, 1, 0, 255);
	Scrollbar horizontalBar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 255);
	TreeCanvas treeCanvas;
	TreeRowData treeModel;
	
	TreeScrollPanel()
		{
		// treeModel has no initializer and is still null here. setModel must be called to give the
		// canvas a model.
		treeCanvas = new TreeCanvas(treeModel, verticalBar, horizontalBar);
		
        setLayout(new BorderLayout());
        add(treeCanvas, BorderLayout.CENTER);
        add(verticalBar, BorderLayout.EAST);
        add(horizontalBar, BorderLayout.SOUTH);
        verticalBar.addAdjustmentListener(this);
        horizontalBar.addAdjustmentListener(this);
        enableEvents(AWTEvent.FOCUS_EVENT_MASK 
        	| AWTEvent.KEY_EVENT_MASK);
		}
	
	/**
	 * Sets both references, so the panel and the canvas stay on the same model.
	 */
	void setModel(TreeRowData model)
		{
		treeModel = model;
		treeCanvas.model = treeModel;
		}
		
	/**
	 * Repaints only the canvas; the scrollbars are not redrawn.
	 */
	public void repaint()
		{
		treeCanvas.repaint();
		}
	
	/**
	 * Changes the caller's Point in place into canvas coordinates.
	 */
	int rowAt(Point pnt)
	    {
	    Point p0 = treeCanvas.getLocation();
	    pnt.x -= p0.x; pnt.y -= p0.y;
	    return treeCanvas.rowAt(pnt);
	    }

	String labelOf(TreeItem row)
	    {
	    return treeCanvas.rowLabel(row);
	    }
	    
	int rowIndent(TreeItem row)
	    {
	    return treeCanvas.rowIndent(row);
	    }
	
	int getScrollX()
	    {
	    return treeCanvas.scrollX;
	    }
	
	FontMetrics getFontMetrics()
	    {
	    return treeCanvas.fontMetrics;
	    }
	    
	Dimension getViewSize()
	    {
	    return treeCanvas.viewSize;
	    }
	
	Rectangle rowBounds(int idx)
	    {
	    return treeCanvas.rowBounds(idx);
	    }
		
    public int getSelectedIndex()
        {
        return treeCanvas.getSelectedIndex();
        }
    
    void refreshRows()
		{
		treeCanvas.updateScrollbar();
		}
	
	/**
	 * The vertical bar sets the canvas's top row. The canvas was given both bars in its
	 * constructor, so a horizontal change only needs a repaint.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e)
	    {
	    if(e.getAdjustable() == verticalBar)
	        {
	        treeCanvas.topRow = e.getValue();
	        treeCanvas.repaint();
	        }
	    else if(e.getAdjustable() == horizontalBar)
	        {
	        treeCanvas.repaint();
	        }
	    }

    public synchronized void addSelectionListener(java.awt.event.ItemListener l) {
        treeCanvas.addItemListener(l);
        }

    public synchronized void removeSelectionListener(java.awt.event.ItemListener l) {
        treeCanvas.removeItemListener(l);
        }

    public static class TreeRowData
        {
        TreeItem firstRow = null;
        TreeItem [] rowArray = null;
        int rowCount = 0;
        int nextIndex = 0;
        int levelCount = 0;
        int maxLabelLength = 0;
        }

    /**
     * Tree links use first-child and next-sibling pointers plus a parent pointer for climbing back
     * up.
     */
    public static abstract class TreeItem
        {
        TreeItem parent = null;
        TreeItem firstChild = null;
        TreeItem nextSibling = null;
        int depth = 0;
        boolean expanded = false;

        public abstract String getLabel();

        boolean isExpanded() { return expanded; }

        // next item in tree order; with onlyExpanded set, children of collapsed items are skipped
        TreeItem nextVisible(boolean onlyExpanded)
        	{
        	// With onlyExpanded false, children are entered whether or not the item is expanded.
        	if (firstChild != null && 
        		(onlyExpanded == false || expanded))
        		return firstChild;
        	if (nextSibling != null)
        		return nextSibling;
        	if (parent == null)
        		return null;
        	
        	// Climbs to the nearest ancestor that has a next sibling and returns that sibling.
        	// With no such ancestor, the result is null, which ends the walk.
        	TreeItem nv = parent;
        	while(nv != null && nv.nextSibling == null)
        		nv = nv.parent;
        	if (nv != null)
        		nv = nv.nextSibling;
        	return nv;
        	}
        }
	}
