package com.pritazo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The component tree of the spy on the demo.
 */
public class ComponentTreeTest
{
	static PritaZoImpl spy;
	static Frame demo;
	static ListView tree;

	@BeforeClass
	public static void start() throws Exception
	{
		spy = Gui.initSpy(Gui.installDir(), "com.pritazo.Demo");
		demo = Gui.window(Demo.DemoFrame.class);
		tree = spy.spyPanel.tree;
	}

	static int rowOf(Object c)
	{
		for (int i = 0; i < tree.treeModel.rowCount; i++)
			if (((ComponentTreeBuilder.ComponentNode)tree.treeModel.rowArray[i]).component == c)
				return i;
		return -1;
	}

	/**
	 * The node's children stand for the container's components, in container order.
	 */
	static void assertNested(TreeScrollPanel.TreeItem node, Container c)
	{
		TreeScrollPanel.TreeItem child = node.firstChild;
		for (Component part : c.getComponents())
		{
			assertSame(part, ((ComponentTreeBuilder.ComponentNode)child).component);
			assertEquals(node.depth + 1, child.depth);
			if (part instanceof Container)
				assertNested(child, (Container)part);
			child = child.nextSibling;
		}
		assertEquals(null, child);
	}

	@Test
	public void windowsStandUnderTheRootWithTheirComponentsNested()
	{
		TreeScrollPanel.TreeItem root = tree.treeModel.firstRow;
		boolean demoFound = false, spyFound = false;
		for (TreeScrollPanel.TreeItem w = root.firstChild; w != null; w = w.nextSibling)
		{
			Component c = ((ComponentTreeBuilder.ComponentNode)w).component;
			assertEquals(1, w.depth);
			if (c == demo)
			{
				demoFound = true;
				assertNested(w, demo);
			}
			spyFound |= c == spy.frame;
		}
		assertTrue(demoFound && spyFound);
		assertTrue(tree.labelOf(root).startsWith("- "));
		assertTrue(tree.labelOf(tree.treeModel.rowArray[rowOf(demo.getComponent(1))]).startsWith("  "));
	}

	@Test
	public void expandAndCollapseActOnTheSelectedSubtree()
	{
		int all = tree.treeModel.rowCount;
		int row = rowOf(demo);
		TreeCanvas canvas = tree.treeCanvas;
		Gui.click(canvas, 20, row * canvas.rowHeight + canvas.rowHeight / 2);
		assertSame(demo, tree.getSelectedComponent());

		Gui.click(spy.spyPanel.collapseButton, 5, 5);
		Gui.settle();
		// The frame's five descendants are gone, the rest of the tree stays.
		assertEquals(all - 5, tree.treeModel.rowCount);
		assertTrue(tree.labelOf(tree.treeModel.rowArray[row]).startsWith("+ "));
		assertSame(spy.frame, ((ComponentTreeBuilder.ComponentNode)tree.treeModel.rowArray[row + 1]).component);

		Gui.click(spy.spyPanel.expandButton, 5, 5);
		Gui.settle();
		assertEquals(all, tree.treeModel.rowCount);
		assertSame(demo.getComponent(0), ((ComponentTreeBuilder.ComponentNode)tree.treeModel.rowArray[row + 1]).component);

		// Enter toggles the selected row, Down moves the selection.
		Gui.click(canvas, 20, row * canvas.rowHeight + canvas.rowHeight / 2);
		Gui.waitFor("the tree to take the focus", () -> canvas.isFocusOwner());
		Gui.robot().keyPress(KeyEvent.VK_ENTER);
		Gui.robot().keyRelease(KeyEvent.VK_ENTER);
		Gui.waitFor("Enter to collapse the row", () -> tree.treeModel.rowCount == all - 5);
		Gui.robot().keyPress(KeyEvent.VK_DOWN);
		Gui.robot().keyRelease(KeyEvent.VK_DOWN);
		Gui.waitFor("Down to select the next row", () -> tree.getSelectedComponent() == spy.frame);
		Gui.onEdt(() -> tree.treeCanvas.setAllExpanded(true, false));
	}

	@Test
	public void refreshAddsNewWindowsAndTrialRowsStayOutsideTheDemo()
	{
		Frame other = new Frame("other");
		other.add(new java.awt.Panel());
		((Container)other.getComponent(0)).add(new java.awt.Label("a"));
		((Container)other.getComponent(0)).add(new java.awt.Label("b"));
		((Container)other.getComponent(0)).add(new java.awt.Label("c"));
		Gui.onEdt(() -> { other.pack(); other.setLocation(700, 300); other.setVisible(true); });
		Gui.waitFor("the new window to be tracked", () -> java.util.Arrays.asList(EventMonitor.getWindows()).contains(other));

		Gui.click(spy.spyPanel.refreshButton, 5, 5);
		Gui.settle();
		assertTrue(rowOf(other) > 0);

		// Some nested rows outside the demo show the trial text, none inside it.
		String trial = MessageIds.getMessage(21);
		boolean trialOutside = false;
		for (int i = 0; i < tree.treeModel.rowCount; i++)
		{
			ComponentTreeBuilder.ComponentNode n = (ComponentTreeBuilder.ComponentNode)tree.treeModel.rowArray[i];
			if (n.getLabel().equals(trial))
			{
				assertFalse(PropertiesPanel.isInDemo(n.component));
				trialOutside = true;
			}
		}
		assertTrue(trialOutside);
	}
}
