/*
 * Builds a tree of ComponentNode items that mirrors the AWT hierarchy of every window EventMonitor
 * reports, all under one root node, then copies the rows that nextVisible exposes into rowArray.
 * buildTree resets the shared counters nextIndex, levelCount and maxLabelLength, and walks each
 * window depth-first through buildNode. It then sizes rowArray from the node count and calls
 * fillVisibleNodes. buildNode only gives correct counts between that reset and the sizing of
 * rowArray.
 */
package com.pritazo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

public class ComponentTreeBuilder extends TreeScrollPanel.TreeRowData
{
    public static class ComponentNode extends TreeScrollPanel.TreeItem
    {

        public String getLabel()
        {
            return label;
        }

        /**
         * Links the new node in front of its children, so nodes end up in reverse
         * order of insertion. Depth is always the parent's plus one.
         */
        void addChild(ComponentNode child)
        {
            child.depth = depth + 1;
            child.nextSibling = firstChild;
            firstChild = child;
            child.parent = this;
        }

        public String toString()
        {
            return label;
        }

        public Component component;
        private String label;

        public ComponentNode(String label)
        {
            component = null;
            this.label = label;
        }

        /**
         * The label joins the component's name with its class's toString: a Button named ok gets
         * the label "ok (class java.awt.Button)".
         */
        public ComponentNode(Component component)
        {
            this.component = component;
            label = component.getName();
            label = label + " (" + component.getClass().toString() + ")";
        }
    }

    /**
     * Depth-first. nextIndex counts created nodes, including the root, levelCount keeps the
     * deepest level plus one, and maxLabelLength keeps the length of the longest label.
     */
    void buildNode(Component component, ComponentNode parent)
    {
        ComponentNode componentnode1 = new ComponentNode(component);
        parent.addChild(componentnode1);
        nextIndex++;
        if(levelCount < componentnode1.depth + 1)
            levelCount = componentnode1.depth + 1;
        // Until initialized, some nested nodes show a stock message instead of their name
        if(!PritaZoImpl.initialized && componentnode1.depth > 1 && nextIndex % 3 == 2 && !PropertiesPanel.isInDemo(component))
            componentnode1.label = MessageIds.getMessage(21);
        int labelLength = componentnode1.getLabel().length();
        if(maxLabelLength < labelLength)
            maxLabelLength = labelLength;
        if(!(component instanceof Container))
        {
            return;
        } else
        {
            Container container = (Container)component;
            // Children are visited from the last index down because addChild prepends. For
            // children 0, 1 and 2, the nodes are linked 2, then 1, then 0, which leaves the
            // sibling chain in container order.
            int k = container.getComponentCount() - 1;
            do
            {
                if(k < 0)
                    break;
                Component child = container.getComponent(k);
                buildNode(child, componentnode1);
                k--;
            } while(true);
            return;
        }
    }

    void buildTree()
    {
        nextIndex = 1;
        levelCount = 1;
        maxLabelLength = 0;
        firstRow = null;
        Window windows[] = EventMonitor.getWindows();
        if(windows.length > 0)
        {
            firstRow = new ComponentNode(MessageIds.getMessage(23));
            maxLabelLength = firstRow.getLabel().length();
            // Windows are walked from last to first for the same reason, so the root's children
            // end up in the order of the array.
            int j = windows.length - 1;
            do
            {
                if(j < 0)
                    break;
                buildNode(windows[j], (ComponentNode)firstRow);
                j--;
            } while(true);
        } else
        {
            firstRow = new ComponentNode(MessageIds.getMessage(22));
            maxLabelLength = firstRow.getLabel().length();
        }
        // nextIndex now counts every node, the root included, so the array fits even a fully
        // expanded tree. With no windows it holds only the root.
        rowArray = new ComponentNode[nextIndex];
        fillVisibleNodes();
    }

    void fillVisibleNodes()
    {
        // Needs rowArray from buildTree. The loop also stops at nextIndex, so it never writes past
        // the end of the array.
        rowCount = 0;
        TreeScrollPanel.TreeItem treeitem;
        for(treeitem = firstRow; treeitem != null && rowCount < nextIndex; treeitem = treeitem.nextVisible(true))
        {
            rowArray[rowCount] = treeitem;
            rowCount++;
        }

    }

    static final int WRAP_INTERVAL = 3;
}
