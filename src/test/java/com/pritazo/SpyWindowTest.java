package com.pritazo;

import java.awt.Label;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.IntPredicate;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Tooltips, the About box with the registration, and Exit.
 */
public class SpyWindowTest
{
	static File dir;
	static PritaZoImpl spy;

	@BeforeClass
	public static void start() throws Exception
	{
		dir = Gui.installDir();
		spy = Gui.initSpy(dir, "com.pritazo.Demo");
	}

	static String tipText()
	{
		SpyController c = SpyController.instance();
		return c.tip == null || !c.tip.isShowing() ? null : ((Label)c.tip.getComponent(0)).getText();
	}

	static String labels(java.awt.Container c)
	{
		StringBuilder s = new StringBuilder();
		for (java.awt.Component l : ((java.awt.Container)c.getComponent(0)).getComponents())
			s.append(s.length() == 0 ? "" : "\n").append(((Label)l).getText());
		return s.toString();
	}

	@Test
	public void restingOnAButtonOrACutRowShowsItsTip()
	{
		Gui.moveTo(spy.spyPanel.propertiesPanel, 50, 50);
		Gui.moveTo(spy.spyPanel.exitButton, 8, 8);
		Gui.waitFor("the tip", () -> "Terminate the JVM".equals(tipText()));
		Gui.moveTo(spy.spyPanel.propertiesPanel, 50, 50);
		Gui.waitFor("the tip to go", () -> tipText() == null);

		// A tree row whose label is cut off shows the whole label where the pointer rests, after
		// entering the tree on a row that fits; a click on it selects the row.
		ListView tree = spy.spyPanel.tree;
		TreeCanvas canvas = tree.treeCanvas;
		IntPredicate cut = r -> canvas.fontMetrics.stringWidth(tree.labelOf(tree.treeModel.rowArray[r]))
			+ tree.rowIndent(tree.treeModel.rowArray[r]) >= canvas.getWidth();
		int row = 0, fits = 0;
		while (!cut.test(row))
			row++;
		while (cut.test(fits))
			fits++;
		TreeScrollPanel.TreeItem item = tree.treeModel.rowArray[row];
		Gui.moveTo(canvas, 10, fits * canvas.rowHeight + canvas.rowHeight / 2);
		Point p = canvas.getLocationOnScreen();
		Gui.robot().mouseMove(p.x + tree.rowIndent(item) + 10, p.y + row * canvas.rowHeight + canvas.rowHeight / 2);
		Gui.waitFor("the row tip", () -> tree.labelOf(item).equals(tipText()));
		Gui.robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
		Gui.robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		int selected = row;
		Gui.waitFor("the row selected", () -> canvas.getSelectedIndex() == selected);
		Gui.moveTo(spy.spyPanel.propertiesPanel, 50, 50);
	}

	@Test
	public void aMadeUpKeyIsWrittenToTheRegistrationFileAndRefused() throws Exception
	{
		Gui.click(spy.spyPanel.aboutButton, 5, 5);
		AboutDialog about = Gui.window(AboutDialog.class);
		Gui.press(about.moreButton);
		RegistrationDialog reg = Gui.window(RegistrationDialog.class);
		Gui.onEdt(() -> {
			reg.licenseeField.setText("Some One");
			reg.companyField.setText("Some Company");
			reg.keyField.setText("AB-12-CDEF");
		});
		Gui.press(reg.defaultButton);
		MessageDialog failed = Gui.window(MessageDialog.class, d -> d.getTitle().equals(MessageIds.getMessage(19)));
		assertEquals(MessageIds.getMessage(20), labels(failed));
		Gui.press(failed.defaultButton);
		Gui.waitFor("the message to close", () -> !failed.isShowing());

		assertEquals(Arrays.asList("Some One", "Some Company", "AB-12-CDEF"),
			Files.readAllLines(new File(dir, "PritaZoRegistration.txt").toPath()));
		assertFalse(PritaZoImpl.initialized);
		TreeCanvas.HashResult result = new TreeCanvas.HashResult();
		assertFalse(TreeCanvas.verify("Some One", "Some Company", "AB-12-CDEF", result));
		assertTrue(result.computed != result.expected);
		assertFalse(TreeCanvas.verify("S", "Some Company", "AB-12-CDEF", null));
		assertFalse(TreeCanvas.verify("Some One", null, "AB-12-CDEF", null));

		Gui.press(about.defaultButton);
		Gui.waitFor("About to close", () -> !about.isShowing());
	}

	@Test
	public void exitSavesTheSettingsAndAsksFirst()
	{
		for (int way = 0; way < 2; way++)
		{
			int w = 600 + way;
			Gui.onEdt(() -> spy.frame.setSize(w, 650));
			if (way == 0)
				Gui.click(spy.spyPanel.exitButton, 5, 5);
			else
				Gui.post(new WindowEvent(spy.frame, WindowEvent.WINDOW_CLOSING));
			MessageDialog ask = Gui.window(MessageDialog.class, d -> d.getTitle().equals("PritaZo"));
			assertEquals("Do you really want to terminate the VM?", labels(ask));
			assertEquals("" + w, SpyStartTest.load(new File(dir, "PritaZoSettings.txt")).getProperty("Frame.Width"));
			Gui.press(Gui.button(ask, "No"));
			Gui.waitFor("the question to close", () -> !ask.isShowing());
			assertTrue(spy.frame.isShowing());
		}
	}
}
