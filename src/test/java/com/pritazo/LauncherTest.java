package com.pritazo;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.List;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The starts, their error messages, the demo frame, and the event queue
 * monitors.
 */
public class LauncherTest
{
	public static class Target
	{
		static String[] args;

		public static void main(String[] a)
		{
			args = a;
		}
	}

	public static class PrivateMain
	{
		private static void main(String[] a)
		{
		}
	}

	static String output(Runnable r)
	{
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try
		{
			r.run();
		}
		finally
		{
			System.setOut(old);
		}
		return bytes.toString();
	}

	@Test
	public void pritaZoXRunsTheTargetWithoutTheSpy()
	{
		EventMonitor before = EventMonitor.instance;
		PritaZoX.main(new String[] { "-deb=3", "com.pritazo.LauncherTest$Target", "a", "b" });
		assertArrayEquals(new String[] { "a", "b" }, Target.args);
		assertSame(before, EventMonitor.instance);
	}

	@Test
	public void aMissingOrWrongClassIsReported()
	{
		assertTrue(output(() -> PritaZo.main(new String[] { "-deb=3" })).contains("Usage: java options com.pritazo.PritaZo"));
		assertTrue(output(() -> MainLauncher.invokeMain(new String[] { "no.such.App" }, 0))
			.contains("Exception in Class.forName(no.such.App)"));
		assertTrue(output(() -> MainLauncher.invokeMain(new String[] { "java.lang.Object" }, 0))
			.contains("Exception in getDeclaredMethod(main)"));
		assertTrue(output(() -> MainLauncher.invokeMain(new String[] { "com.pritazo.LauncherTest$PrivateMain" }, 0))
			.contains("make sure that class com.pritazo.LauncherTest$PrivateMain and it's main() function are public"));
	}

	@Test
	public void theDemoFrameHoldsItsStepsAndAHiddenOkButton()
	{
		Demo.main(new String[0]);
		Demo.DemoFrame frame = Gui.window(Demo.DemoFrame.class);
		assertEquals("PritaZo Demo", frame.getTitle());
		assertEquals(16, ((List)frame.getComponent(1)).getItemCount());
		Button ok = (Button)frame.getComponent(2);
		assertEquals("OK", ok.getLabel());
		assertFalse(ok.isVisible());
	}

	@Test
	public void theJdk12MonitorIsUsedHereAndTheOthersWorkOnlyOnTheirHosts()
	{
		EventMonitor.isInitialized();
		assertTrue(EventMonitor.queueMonitor instanceof PritaZoQueueMonitor12);
		PritaZoQueueMonitor11 monitor11 = new PritaZoQueueMonitor11();
		assertFalse(monitor11.isActive());

		// Installed as the system queue, the JDK 1.1 monitor reports each posted event.
		new EventMonitor(null);
		java.util.List<AWTEvent> seen = new ArrayList<>();
		SpyEventListener handler = e -> seen.add(e);
		EventMonitor.addInputHandler(handler);
		// Checked again while blocking, the JDK 1.2 monitor still reports every event.
		assertTrue(EventMonitor.queueMonitor.isActive());
		AWTEvent action = new ActionEvent(new Button(), ActionEvent.ACTION_PERFORMED, "");
		Gui.post(action);
		Gui.waitFor("the action event", () -> seen.contains(action));
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(monitor11);
		assertTrue(monitor11.isActive());
		AWTEvent posted = new AWTEvent(new Object(), AWTEvent.RESERVED_ID_MAX + 1) {};
		monitor11.postEvent(posted);
		Gui.waitFor("the posted event", () -> seen.contains(posted));
		EventMonitor.removeInputHandler(handler);
	}
}
