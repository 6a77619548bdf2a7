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
 * properties view and the event panel.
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
	EventFilterPanel eventPanel; 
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
	    
        eventPanel = new EventFilterPanel();
        
        eventPanel.addSelectionListener(new ItemListener() { public void itemStateChanged(ItemEvent e)
            {
            onEventLogItemChanged(e);}});
                    
        // Resources are looked up from the classpath root. A missing image gives a null URL, which
        // ImageButton tolerates.
        URL exitNeutral = getClass().getResource("/ExitNeutral.gif");
    	URL exitUp = getClass().getResource("/ExitUp.gif");
    	URL exitDown = getClass().getResource("/ExitDown.gif");

        URL aboutNeutral = getClass().getResource("/AboutNeutral.gif");
    	URL aboutUp = getClass().getResource("/AboutUp.gif");
    	URL aboutDown = getClass().getResource("/AboutDown.gif");
    	
        URL refreshNeutral = getClass().getResource("/RefreshTreeNeutral.gif");
    	URL refreshUp = getClass().getResource("/RefreshTreeUp.gif");
    	URL refreshDown = getClass().getResource("/RefreshTreeDown.gif");
    	
        URL collapseNeutral = getClass().getResource("/CollapseNodeNeutral.gif");
    	URL collapseUp = getClass().getResource("/CollapseNodeUp.gif");
    	URL collapseDown = getClass().getResource("/CollapseNodeDown.gif");
    	
        URL expandNeutral = getClass().getResource("/ExpandNodeNeutral.gif");
    	URL expandUp = getClass().getResource("/ExpandNodeUp.gif");
    	URL expandDown = getClass().getResource("/ExpandNodeDown.gif");
    	
        URL finderNeutral = getClass().getResource("/FinderNeutral.gif");
    	URL finderUp = getClass().getResource("/FinderUp.gif");
    	URL finderDown = getClass().getResource("/FinderDown.gif");
	    
	    exitButton = new ImageButton(exitNeutral, exitUp, exitDown);
        exitButton.addActionListener(this);
        
	    aboutButton = new ImageButton(aboutNeutral, aboutUp, aboutDown);
        aboutButton.addActionListener(this);
        
	    refreshButton = new ImageButton(refreshNeutral, refreshUp, refreshDown);
        refreshButton.addActionListener(this);
        
	    expandButton = new ImageButton(expandNeutral, expandUp, expandDown);
        expandButton.addActionListener(this);
        
	    collapseButton = new ImageButton(collapseNeutral, collapseUp, collapseDown);
        collapseButton.addActionListener(this);
        
	    // The finder button latches: each mouse release flips its selected state before the action
	    // fires, and toggleFinder reads that new state.
	    finderButton = new ImageButton(finderNeutral, finderUp, finderDown, true);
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
	    horizontalSplit.setSecond(eventPanel);
        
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
        
    public void onEventLogItemChanged(ItemEvent e)
        {
        if (e.getStateChange() == ItemEvent.DESELECTED)
            showSelected(null);
        else
            showSelected(eventPanel.getSelectedValue());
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
        Object obj = EventMonitor.findComponentAt(location);
        if (obj != null)
            showAt(obj, location);
        else
            showAt(null, null);
        }

    public void showSelectedComponent()
        {
        Component c = SwingLoader.getFactory().getListenerRegistry().getComponent();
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
