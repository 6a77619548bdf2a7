package com.pritazo;

import java.awt.Frame;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The spy starts with the demo, opens its About box by itself, builds the full
 * window on Init Spy, and keeps its window bounds and divider positions in PritaZoSettings.txt
 * beside its jar.
 */
public class SpyStartTest
{
	@Test
	public void spyStartsWithTheDemoAndKeepsItsBounds() throws Exception
	{
		File dir = Gui.installDir();
		PritaZoImpl spy = Gui.startSpy(dir, "com.pritazo.Demo");

		Frame demo = Gui.window(Demo.DemoFrame.class);
		assertEquals("PritaZo Demo", demo.getTitle());
		assertEquals("Init Spy", spy.initButton.getLabel());
		assertEquals("PritaZo", spy.frame.getTitle());

		Gui.press(spy.initButton);
		Gui.waitFor("the full spy window", () -> spy.spyPanel != null && spy.spyPanel.isShowing());
		Gui.settle();
		assertTrue(spy.spyPanel.tree.isShowing());
		assertTrue(spy.spyPanel.propertiesPanel.isShowing());
		assertTrue(spy.spyPanel.eventPanel.isShowing());

		Gui.onEdt(() -> spy.frame.setBounds(40, 50, 700, 600));
		Gui.settle();
		// Dragging the divider between the tree and the properties moves it.
		SplitPane split = spy.spyPanel.verticalSplit;
		int from = split.dividerAt();
		Gui.moveTo(split, from + 3, 100);
		Gui.robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
		Gui.moveTo(split, from + 33, 100);
		Gui.moveTo(split, from + 63, 100);
		Gui.robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		Gui.waitFor("the divider to move", () -> split.dividerAt() == from + 60);
		Gui.settle();
		assertEquals(from + 60 + SplitPane.DIVIDER_SIZE, split.second.getX());
		assertEquals(from + 60, split.first.getWidth());

		File saved = new File(dir, "PritaZoSettings.txt");
		Gui.waitFor("the idle save", () -> saved.exists() && load(saved).getProperty("Frame.Width", "").equals("700")
			&& load(saved).getProperty("CompVertSplit", "").equals("" + (from + 60)));
		Properties p = load(saved);
		assertEquals("600", p.getProperty("Frame.Height"));
		assertEquals("40", p.getProperty("Frame.PosX"));

		// A new start reads them back.
		PritaZoImpl next = new PritaZo(null).impl;
		AboutDialog about = Gui.window(AboutDialog.class, a -> a.getOwner() == next.frame);
		Gui.press(about.defaultButton);
		Gui.press(next.initButton);
		Gui.waitFor("the second spy window", () -> next.spyPanel != null && next.spyPanel.isShowing());
		// (Without a window manager the frame's own bounds can lag behind, so ask what was read.)
		java.awt.Rectangle bounds = new java.awt.Rectangle(0, 0, 300, 300);
		next.fitBounds(bounds, 100, 100);
		assertEquals(new java.awt.Rectangle(40, 50, 700, 600), bounds);
		assertEquals(from + 60, next.spyPanel.verticalSplit.position);
	}

	static Properties load(File f)
	{
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(f))
		{
			p.load(in);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		return p;
	}
}
