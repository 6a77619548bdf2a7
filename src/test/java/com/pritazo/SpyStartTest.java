package com.pritazo;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 1, 8 and 9: the spy starts with the demo, opens its About box by itself, builds the full
 * window on Init Spy, and keeps its window bounds in PritaZoSettings.txt beside its jar.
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
		assertTrue(spy.spyPanel.selectionTracker.isShowing());

		Gui.onEdt(() -> spy.frame.setBounds(40, 50, 700, 600));
		File saved = new File(dir, "PritaZoSettings.txt");
		Gui.waitFor("the idle save", () -> saved.exists() && load(saved).getProperty("Frame.Width", "").equals("700"));
		Properties p = load(saved);
		assertEquals("600", p.getProperty("Frame.Height"));
		assertEquals("40", p.getProperty("Frame.PosX"));

		// A new start reads them back.
		PritaZoImpl next = new PritaZo(null).impl;
		assertNotNull(next.frame);
		Gui.window(AboutDialog.class, a -> a.getOwner() == next.frame);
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
