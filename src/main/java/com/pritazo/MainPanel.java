package com.pritazo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;

/* 
 * The main panel: split panes holding the component tree, the
 * properties view and the finder panel.
 * There is also a toolbar for action buttons.
 */
public class MainPanel
		extends Panel
		implements ActionListener
	{
	SplitPane verticalSplit;
	SplitPane horizontalSplit;
	ListView tree;
	Panel toolbar;
	ImageButton exitButton;
    ImageButton aboutButton;
    ImageButton refreshButton;
    ImageButton expandButton;
    ImageButton collapseButton;
    ImageButton finderButton;
	PropertiesPanel propertiesPanel;
	EventFilterPanel selectionTracker; 
	PritaZoImpl controller;

	Frame frame;
	PritaZoImpl.Settings prefs;
	boolean followSelection = false;
	
	MainPanel(PritaZoImpl controller, Frame frame, 
	            PritaZoImpl.Settings prefs, CommandFile commandFile)
	    {
	    this.controller = controller;
	    this.frame = frame;
	    this.prefs = prefs;
        
	    // Ticks of the repaint timer arrive in actionPerformed with an ActionTimer as the source.
	    this.controller.repaintTimer.addCompletionListener(this);

        tree = new ListView();
        
        tree.addSelectionListener(new ItemListener() { public void itemStateChanged(ItemEvent e)
            {
            onTreeItemChanged(e);}});

	    propertiesPanel = new PropertiesPanel(tree, this.controller,
	        this.frame, commandFile);
	    
        selectionTracker = new EventFilterPanel();
        
        selectionTracker.addFilterListener(new ItemListener() { public void itemStateChanged(ItemEvent e)
            {
            onFinderItemChanged(e);}});
                    
        // Resources are looked up from the classpath root. A missing image gives a null URL, which
        // ImageButton tolerates.
        URL u1 = getClass().getResource("/ExitNeutral.gif");
    	URL u2 = getClass().getResource("/ExitUp.gif");
    	URL u3 = getClass().getResource("/ExitDown.gif");

        URL u4 = getClass().getResource("/AboutNeutral.gif");
    	URL u5 = getClass().getResource("/AboutUp.gif");
    	URL u6 = getClass().getResource("/AboutDown.gif");
    	
        URL u7 = getClass().getResource("/RefreshTreeNeutral.gif");
    	URL u8 = getClass().getResource("/RefreshTreeUp.gif");
    	URL u9 = getClass().getResource("/RefreshTreeDown.gif");
    	
        URL ua = getClass().getResource("/CollapseNodeNeutral.gif");
    	URL ub = getClass().getResource("/CollapseNodeUp.gif");
    	URL uc = getClass().getResource("/CollapseNodeDown.gif");
    	
        URL ud = getClass().getResource("/ExpandNodeNeutral.gif");
    	URL ue = getClass().getResource("/ExpandNodeUp.gif");
    	URL uf = getClass().getResource("/ExpandNodeDown.gif");
    	
        URL ug = getClass().getResource("/FinderNeutral.gif");
    	URL uh = getClass().getResource("/FinderUp.gif");
    	URL ui = getClass().getResource("/FinderDown.gif");
	    
	    exitButton = new ImageButton(u1, u2, u3);
        exitButton.addActionListener(this);
        
	    aboutButton = new ImageButton(u4, u5, u6);
        aboutButton.addActionListener(this);
        
	    refreshButton = new ImageButton(u7, u8, u9);
        refreshButton.addActionListener(this);
        
	    // Expand takes the ud-uf set and collapse the ua-uc set, matching the ExpandNode and
	    // CollapseNode resource names.
	    expandButton = new ImageButton(ud, ue, uf);
        expandButton.addActionListener(this);
        
	    collapseButton = new ImageButton(ua, ub, uc);
        collapseButton.addActionListener(this);
        
	    // The finder button latches: each mouse release flips its selected state before the action
	    // fires, and toggleFinder reads that new state.
	    finderButton = new ImageButton(ug, uh, ui, true);
        finderButton.addActionListener(this);
        
        // The trackers are built only for their constructor's effect; no reference is kept.
        new ComponentTracker(exitButton, "Terminate the JVM", null, null);
        new ComponentTracker(aboutButton, "Show About Box", null, null);
        new ComponentTracker(refreshButton, "Rebuild the component tree", null, null);
        new ComponentTracker(expandButton, "Expand all nodes in the selected subtree", null, null);
        new ComponentTracker(collapseButton, "Collapse all nodes in the selected subtree", null, null);
        new ComponentTracker(finderButton, "Press and release mouse button, move mouse to select components, "+
        		"click any key to stop", null, null);

	    toolbar = new Panel();
	    toolbar.setLayout(new BorderLayout());
	    Panel lp = new Panel();
	    lp.setLayout(new FlowLayout());
	    Panel rp = new Panel();
	    rp.setLayout(new FlowLayout());
	    toolbar.setBackground(Color.lightGray);
	    lp.add(exitButton);
	    lp.add(refreshButton);
	    lp.add(expandButton);
	    lp.add(collapseButton);
	    rp.add(finderButton);
	    rp.add(aboutButton);
	    toolbar.add(lp, BorderLayout.WEST);
	    toolbar.add(rp, BorderLayout.EAST);
        
	    horizontalSplit = new SplitPane(false, prefs, "CompHorzSplit");
	    horizontalSplit.setFirst(propertiesPanel);
	    horizontalSplit.setSecond(selectionTracker);
        
        verticalSplit = new SplitPane(true, prefs, "CompVertSplit");
        verticalSplit.setFirst(tree);
        verticalSplit.setSecond(horizontalSplit);
        setLayout(new BorderLayout());
        add(verticalSplit, BorderLayout.CENTER);
        add(toolbar, BorderLayout.NORTH);      
	    }

	/**
	 * Rebuilds the list, expands every node and clears the properties view.
	 */
	public void refreshTree()
	    {
        tree.initList();
        tree.treeCanvas.setAllExpanded(true, false);
        propertiesPanel.reset();
	    }
		
    /**
     * Buttons are matched by identity. The timer check is not part of the else chain, so a timer
     * tick is handled on its own.
     */
    public void actionPerformed(ActionEvent e)
	    {
        Object b = e.getSource();
        if (b == exitButton)
            controller.confirmExit();
        else if (b == refreshButton)
            {
            refreshTree();
            }
        else if (b == expandButton)
            {
            tree.treeCanvas.setAllExpanded(true, true);
            }
        else if (b == collapseButton)
            tree.treeCanvas.setAllExpanded(false, true);
        else if (b == aboutButton)
        {
            controller.showAbout();
        } else if (b == finderButton)
            toggleFinder();
        if (b instanceof ActionTimer)
        {
            // it's the repaint timer
            controller.repaintTimer.stop();
            if (followSelection)
            	showAtPointer();
        }
        }
        
    /**
     * A deselection clears the properties view instead of showing a stale component.
     */
    public void onTreeItemChanged(ItemEvent e)
        {
        if (e.getStateChange() == ItemEvent.DESELECTED)
            showSelected(null);
        else
            showSelected(tree.getSelectedComponent());
        }
        
    public void onFinderItemChanged(ItemEvent e)
        {
        if (e.getStateChange() == ItemEvent.DESELECTED)
            showSelected(null);
        else
            showSelected(selectionTracker.getSelectedValue());
        }
        
    public void showSelected(Object obj)
        {
        propertiesPanel.showObject(obj);
        }
        
    public void showAt(Object obj, Point location)
        {
        showSelected(obj);
        }

    /**
     * Shows the component under the mouse pointer, or clears the view when there is none.
     */
    public void showAtPointer()
        {
        Point location = EventMonitor.getMouseLocation();
        Object obj = null;
        if (obj == null) obj = EventMonitor.findComponentAt(location);
        if (obj != null)
            showAt(obj, location);
        else
            showAt(null, null);
        }

    public void showSelectedComponent()
        {
        Component c = SwingLoader.getFactory().createMainView().getComponent();
        if (c != null)
            showAt(c, null);
        }
                
    /**
     * Stop then start, so the timer counts down again from the beginning.
     */
    public void resetFinder()
        {
        controller.repaintTimer.stop();
        controller.repaintTimer.start();
        }
        
    /**
     * Turning the finder off stops the timer and shows the component under the pointer one last
     * time.
     */
    public void toggleFinder()
        {
        if (finderButton.isSelected())
            {
            followSelection = true;
            controller.repaintTimer.start();
            }
        else
            {
            followSelection = false;
            controller.repaintTimer.stop();
            showAtPointer();
            }
        }
	}
