package com.pritazo;

import java.awt.Component;
import java.awt.List;

/*
 * A scrolled list showing the component tree as indented rows
 */
public class TreeListView extends List 
	{
	ComponentTreeBuilder treeModel;
	
	int rowCounter = 0;
	ComponentTreeBuilder.ComponentNode [] rows = null;
	
	/**
	 * Adds the node and its subtree in preorder, indented two spaces per depth level, so depth 2
	 * gets 4 leading spaces. arr is filled in the same order as the list rows, so list index i
	 * maps to arr[i]. arr must hold every node reached.
	 */
	void addRows(ComponentTreeBuilder.ComponentNode node, int depth, ComponentTreeBuilder.ComponentNode [] arr)
		{
		String s = node.toString();
		StringBuffer lab = new StringBuffer(s.length()+2*depth+1);
		int i;
		for(i = 0; i < 2*depth; i++)
			lab.append(' ');
		lab.insert(depth*2, s);
		this.add(lab.toString());
		arr[rowCounter++] = node;
		for(ComponentTreeBuilder.ComponentNode child = (ComponentTreeBuilder.ComponentNode)node.firstChild; child != null;
						child = (ComponentTreeBuilder.ComponentNode)child.nextSibling)
			addRows(child, depth+1, arr);
		}
	
	public void refresh()
		{
		removeAll();
		try
			{
			if(treeModel == null)
				treeModel = new ComponentTreeBuilder();
			// collect the component tree
			treeModel.buildTree();
			if(treeModel.firstRow != null)
				{
				// Sized from nextIndex, which must cover every node addRows visits from the root.
				rows = new ComponentTreeBuilder.ComponentNode[treeModel.nextIndex];
				rowCounter = 0;
				addRows((ComponentTreeBuilder.ComponentNode)treeModel.firstRow, 0, rows);
				}
			else
				{
				rows = null;
				}
			}
		catch(Throwable th)
			{
			// Any failure, even an Error, is shown as a list row instead of propagating.
			add("Exception while populating the list "+th);
			}
			
		}
	
    /**
     * Walks every item, collapsed ones included (nextVisible(false)). Only items with children get
     * the flag.
     */
    public void setAllExpanded(boolean expanded)
        {
        for(TreeScrollPanel.TreeItem item = treeModel.firstRow;
            item != null;
            item = item.nextVisible(false))
            {
            // if it has children
            if(item.firstChild != null)
				item.expanded = expanded;
            }
        repaint();
        }
	
	/**
	 * Returns null when nothing is selected or the index has no matching node.
	 */
	public Component getSelectedComponent()
		{
		int sel = getSelectedIndex();
		if(rows != null && sel >= 0 && sel < rows.length)
			{
			return rows[sel].component;
			}
		return null;
		}
	}
