package com.pritazo;

import java.awt.Button;
import java.awt.Frame;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The properties view of what is selected in the tree, drilling into a row,
 * Locate in Tree, the trial rule, and the property configuration file.
 */
public class PropertiesViewTest
{
	static PritaZoImpl spy;
	static Frame demo;
	static PropertiesPanel view;

	@BeforeClass
	public static void start() throws Exception
	{
		spy = Gui.initSpy(Gui.installDir(), "com.pritazo.Demo");
		demo = Gui.window(Demo.DemoFrame.class);
		view = spy.spyPanel.propertiesPanel;
	}

	static String rows()
	{
		return String.join("\n", view.componentList.getItems());
	}

	@Test
	public void selectingARowShowsTheConfiguredPropertiesAndOutlinesIt()
	{
		List demoList = (List)demo.getComponent(1);
		ListView tree = spy.spyPanel.tree;
		Gui.onEdt(() -> tree.selectItem(demoList));
		// Locate in Tree selects without an event; a click on the row shows it.
		int row = tree.getSelectedIndex();
		Gui.onEdt(() -> tree.treeCanvas.select(0));
		Gui.clickNow(tree.treeCanvas, 20, (row - tree.treeCanvas.topRow) * tree.treeCanvas.rowHeight + 3);
		Gui.waitFor("the list shown and outlined", () -> view.selectedObject == demoList
			&& view.highlighter.highlighted == demoList && view.componentList.getItemCount() > 4);

		assertTrue(rows(), rows().startsWith("this = " + demoList));
		assertTrue(rows(), rows().contains("getName() = " + demoList.getName()));
		assertTrue(rows(), rows().contains("isVisible() = true"));
		assertTrue(rows(), rows().contains("getParent() = " + demo));
		Gui.waitFor("the outline to go", () -> view.highlighter.highlighted == null);

		// Double-click on the getParent() row shows the frame; Locate in Tree selects it.
		int parentRow = java.util.Arrays.asList(view.componentList.getItems()).indexOf(" getParent() = " + demo);
		Gui.onEdt(() -> view.componentList.select(parentRow));
		Gui.post(new ActionEvent(view.componentList, ActionEvent.ACTION_PERFORMED, ""));
		Gui.waitFor("the frame in the view", () -> view.selectedObject == demo);
		Gui.press(view.locateButton);
		Gui.waitFor("the frame selected in the tree", () -> tree.getSelectedComponent() == demo);
	}

	@Test
	public void everyThirdNewObjectOutsideTheDemoIsHiddenInTheTrial()
	{
		Object[] objects = { new Object(), new Object(), new Object() };
		int hidden = -1;
		for (int i = 0; i < 3; i++)
		{
			Object o = objects[i];
			Gui.onEdt(() -> spy.spyPanel.showSelected(o));
			if (rows().equals("This component is not shown by the trial version"))
			{
				assertEquals(-1, hidden);
				hidden = i;
				assertNull(view.selectedObject);
			}
		}
		assertTrue(hidden >= 0);
		Object again = objects[hidden];
		Gui.onEdt(() -> spy.spyPanel.showSelected(again));
		assertEquals("This component is not shown by the trial version", rows());

		// Objects inside the demo are always shown.
		for (int i = 0; i < 3; i++)
		{
			Button b = new Button();
			Gui.onEdt(() -> { demo.add(b); spy.spyPanel.showSelected(b); });
			assertSame(b, view.selectedObject);
		}
	}

	@Test
	public void aBadConfigLineIsReportedAndSkipped() throws Exception
	{
		File config = File.createTempFile("config", ".txt");
		try (FileWriter w = new FileWriter(config))
		{
			w.write("java.awt.Component getName()\n"
				+ "java.awt.Component -> getName(\n"
				+ "java.awt.Component -> getParent().getName()\n");
		}
		CommandFile file = new CommandFile();
		boolean[] loaded = new boolean[1];
		Thread t = new Thread(() -> loaded[0] = file.load(config.getPath()));
		t.start();
		for (String problem : new String[] { "does not have separator", "does not have a pair of round brackets" })
		{
			MessageDialog box = Gui.window(MessageDialog.class, d -> d.getTitle().equals("PritaZo Error"));
			assertTrue(Gui.find(box, java.awt.Label.class, l -> l.getText().contains(problem)) != null);
			Gui.press(box.defaultButton);
			Gui.waitFor("the error box to close", () -> !box.isShowing());
		}
		t.join(10000);
		assertTrue(loaded[0]);
		CommandFile.ClassEntry entry = (CommandFile.ClassEntry)file.entries.elementAt(0);
		assertEquals(1, entry.chains.size());
		assertEquals(2, ((CommandFile.CommandChain)entry.chains.elementAt(0)).steps.size());
	}
}
