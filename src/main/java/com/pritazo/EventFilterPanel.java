/*
 * Panel that shows a log of received events under a grid of checkboxes, one per event type. Each
 * checkbox gets a ToggleListener that carries its event id, the shared EventForwarder and the
 * ListenerRegistry, both taken from the SwingLoader factory. The forwarder gets this panel as its
 * handler. handleEvent appends incoming events to eventList, and handleValue stores the object
 * that getValue returns. getSelectedValue and the selection listener methods give access to the
 * row selected in the log.
 */
package com.pritazo;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

public class EventFilterPanel extends Panel
    implements ActionListener, EventForwarder.EventHandler
{

    public EventFilterPanel()
    {
        filter = null;
        registry = null;
        target = null;
        // eventList is created before buildCheckboxPanel makes this panel the forwarder's handler,
        // so handleEvent has a list to append to once that handler is set.
        eventList = new LogPanel();
        checkboxPanel = buildCheckboxPanel();
        setLayout(new BorderLayout());
        // With BorderLayout the log takes the remaining space, and the checkboxes sit at the top
        // at their preferred height.
        add(eventList, "Center");
        add(checkboxPanel, "North");
    }

    /**
     * container must already use GridBagLayout, or the cast fails.
     */
    static void addToGrid(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, 
            Insets insets)
    {
        container.add(component);
        GridBagLayout gridbaglayout = (GridBagLayout)container.getLayout();
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        // BOTH stretches the component over its whole cell area.
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.gridx = gridx;
        gridbagconstraints.gridy = gridy;
        gridbagconstraints.gridwidth = gridwidth;
        gridbagconstraints.gridheight = gridheight;
        gridbagconstraints.weightx = weightx;
        gridbagconstraints.weighty = weighty;
        gridbagconstraints.insets = insets;
        gridbaglayout.setConstraints(component, gridbagconstraints);
    }

    private Panel buildCheckboxPanel()
    {
        SwingLoader.UiFactory factory = SwingLoader.getFactory();
        // Both are created before any checkbox, because addCheckbox hands registry to
        // every listener and wires each box to filter. Reordering would pass them null.
        registry = factory.getListenerRegistry();
        filter = factory.createEventForwarder();
        filter.setHandler(this);
        Panel panel = new Panel();
        panel.setLayout(new GridBagLayout());
        // Column 0 holds the event and property grids, stacked over rows 0 to 4. Column 5 holds
        // the component grid across all five rows. weightx 0.6 against 0.4 splits spare width
        // 60:40, and weighty 0 gives these grids no extra height.
        addToGrid(panel, buildActionPanel(filter), 0, 0, 4, 4, 0.6D, 0.0D, new Insets(4, 4, 2, 2));
        addToGrid(panel, buildPropertyPanel(filter), 0, 4, 4, 1, 0.6D, 0.0D, new Insets(2, 4, 4, 2));
        addToGrid(panel, buildComponentPanel(filter), 5, 0, 3, 5, 0.4D, 0.0D, new Insets(4, 2, 4, 4));
        return panel;
    }

    // Each checkbox toggles the event type with the given id
    Checkbox addCheckbox(Panel panel, String label, int eventId, EventForwarder eventforwarder)
    {
        // Boxes start unchecked, so no event type is selected until the user ticks one.
        Checkbox checkbox = new Checkbox(label, false);
        panel.add(checkbox);
        checkbox.addItemListener(new ToggleListener(eventId, eventforwarder, registry));
        return checkbox;
    }

    private Panel buildActionPanel(EventForwarder eventforwarder)
    {
        Panel panel = new Panel();
        GridLayout gridlayout;
        // Three rows by four columns fit exactly the twelve boxes added below.
        panel.setLayout(gridlayout = new GridLayout(3, 4));
        gridlayout.setVgap(2);
        gridlayout.setHgap(0);
        // Only this first box asks for focus. Every box is wired to the filter field, which
        // buildCheckboxPanel sets before calling this method.
        addCheckbox(panel, "Action", EventTypes.ACTION, filter).requestFocus();
        addCheckbox(panel, "Adjustment", EventTypes.ADJUSTMENT, filter);
        addCheckbox(panel, "Component", EventTypes.COMPONENT, filter);
        addCheckbox(panel, "Container", EventTypes.CONTAINER, filter);
        addCheckbox(panel, "Focus", EventTypes.FOCUS, filter);
        addCheckbox(panel, "Item", EventTypes.ITEM, filter);
        addCheckbox(panel, "Key", EventTypes.KEY, filter);
        addCheckbox(panel, "Mouse", EventTypes.MOUSE, filter);
        addCheckbox(panel, "Motion", EventTypes.MOTION, filter);
        addCheckbox(panel, "Text", EventTypes.TEXT, filter);
        addCheckbox(panel, "Window", EventTypes.WINDOW, filter);
        addCheckbox(panel, "All Queued", EventTypes.ALL_QUEUED, filter);
        return panel;
    }

    public static int[] getEventCodes()
    {
        // Returns the shared static array itself, so a change made by one caller is seen by every
        // other caller.
        return eventCodes;
    }

    private Panel buildPropertyPanel(EventForwarder eventforwarder)
    {
        Panel panel = new Panel();
        // One row, two columns, for the two boxes below.
        panel.setLayout(new GridLayout(1, 2));
        addCheckbox(panel, "PropertyChange", EventTypes.PROPERTY_CHANGE, filter);
        addCheckbox(panel, "VetoableChange", EventTypes.VETOABLE_CHANGE, filter);
        return panel;
    }

    private Panel buildComponentPanel(EventForwarder eventforwarder)
    {
        Panel panel = new Panel();
        GridLayout gridlayout;
        // Six rows by three columns fit exactly the eighteen boxes added below.
        panel.setLayout(gridlayout = new GridLayout(6, 3));
        gridlayout.setVgap(2);
        gridlayout.setHgap(0);
        addCheckbox(panel, "Ancestor", EventTypes.ANCESTOR, filter);
        addCheckbox(panel, "Caret", EventTypes.CARET, filter);
        addCheckbox(panel, "CellEditor", EventTypes.CELL_EDITOR, filter);
        addCheckbox(panel, "Change", EventTypes.CHANGE, filter);
        addCheckbox(panel, "Document", EventTypes.DOCUMENT, filter);
        addCheckbox(panel, "Hyperlink", EventTypes.HYPERLINK, filter);
        addCheckbox(panel, "Internal Frame", EventTypes.INTERNAL_FRAME, filter);
        addCheckbox(panel, "ListData", EventTypes.LIST_DATA, filter);
        addCheckbox(panel, "ListSelection", EventTypes.LIST_SELECTION, filter);
        addCheckbox(panel, "Menu", EventTypes.MENU, filter);
        addCheckbox(panel, "PopupMenu", EventTypes.POPUP_MENU, filter);
        addCheckbox(panel, "ColumnModel", EventTypes.COLUMN_MODEL, filter);
        addCheckbox(panel, "TableModel", EventTypes.TABLE_MODEL, filter);
        addCheckbox(panel, "TreeExpansion", EventTypes.TREE_EXPANSION, filter);
        addCheckbox(panel, "TreeModel", EventTypes.TREE_MODEL, filter);
        addCheckbox(panel, "TreeSelection", EventTypes.TREE_SELECTION, filter);
        addCheckbox(panel, "TreeWillExpand", EventTypes.TREE_WILL_EXPAND, filter);
        addCheckbox(panel, "UndoableEdit", EventTypes.UNDOABLE_EDIT, filter);
        return panel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
    }

    /**
     * Keeps the object for getValue. Each call replaces the previous one.
     */
    public void handleValue(Object obj)
    {
        target = obj;
    }

    public Object getValue()
    {
        return target;
    }

    /**
     * Appends each event handed in to the visible log.
     */
    public void handleEvent(Object obj)
    {
        eventList.addEntry(obj);
    }

    public Object getSelectedValue()
    {
        // Reads the history node at the entry list's selected index and returns its value. Returns
        // null when that node is not an ObjectList.ListNode.
        int i = eventList.entryList.getSelectedIndex();
        Object obj = eventList.history.getNode(i);
        if(!(obj instanceof ObjectList.ListNode))
            return null;
        else
            return ((ObjectList.ListNode)obj).value;
    }

    /**
     * Listeners attach to the log's entry list, so they fire on that list's item events, not on
     * this panel's.
     */
    public synchronized void addSelectionListener(ItemListener itemlistener)
    {
        eventList.entryList.addItemListener(itemlistener);
    }

    public synchronized void removeSelectionListener(ItemListener itemlistener)
    {
        eventList.entryList.removeItemListener(itemlistener);
    }

    /**
     * Set in buildCheckboxPanel and shared by the ToggleListener of every checkbox, together with
     * registry.
     */
    EventForwarder filter;
    ListenerRegistry registry;
    protected Object target;
    LogPanel eventList;
    Panel checkboxPanel;
    static int eventCodes[] = {
        65, 90, 53, 79, 70, 74, 89, 72, 50, 69, 
        87, 84, 78, 82, 67, 49, 66, 81, 85, 54, 
        83, 71, 76, 75, 77, 51, 86, 73, 88, 80, 
        68, 52
    };

}
