package com.pritazo;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.fail;

/**
 * Test helper: waits for windows, finds their parts and works them as a user does, with the
 * mouse (a Robot) or through the event queue.
 */
final class Gui
{
	static Robot robot;

	static void waitFor(String what, BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			sleep(50);
		}
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Waits until every event queued so far has been dispatched.
	 */
	static void settle()
	{
		onEdt(() -> {});
	}

	static void onEdt(Runnable r)
	{
		try
		{
			EventQueue.invokeAndWait(r);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * The first showing window of the type that matches, once there is one.
	 */
	static <T extends Window> T window(Class<T> type, Predicate<T> match)
	{
		Object[] found = new Object[1];
		waitFor("a " + type.getSimpleName(), () -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && match.test(type.cast(w)))
				{
					found[0] = w;
					return true;
				}
			return false;
		});
		return type.cast(found[0]);
	}

	static <T extends Window> T window(Class<T> type)
	{
		return window(type, w -> true);
	}

	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> match)
	{
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c) && match.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container)
			{
				T inner = find((Container)c, type, match);
				if (inner != null)
					return inner;
			}
		}
		return null;
	}

	static Button button(Container root, String label)
	{
		return find(root, Button.class, b -> b.getLabel().trim().equals(label));
	}

	/**
	 * A button press, posted on the event queue as a click would be.
	 */
	static void press(Button b)
	{
		post(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
	}

	static void post(AWTEvent e)
	{
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
	}

	static Robot robot()
	{
		try
		{
			if (robot == null)
			{
				robot = new Robot();
				robot.setAutoDelay(20);
			}
			return robot;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Moves the window where the test wants it. Without a window manager the JVM can lose the
	 * location a window was given before it was shown, and the mouse would miss it.
	 */
	static <T extends Window> T place(T w, int x, int y)
	{
		onEdt(() -> w.setLocation(x, y));
		waitFor("the window at " + x + "," + y, () -> w.getLocationOnScreen().equals(new Point(x, y)));
		return w;
	}

	static void moveTo(Component c, int x, int y)
	{
		Point p = c.getLocationOnScreen();
		robot().mouseMove(p.x + x, p.y + y);
		robot().waitForIdle();
	}

	static void click(Component c, int x, int y)
	{
		clickNow(c, x, y);
		robot().waitForIdle();
	}

	/**
	 * A click that does not wait for an idle event queue, which can take seconds: longer than
	 * the outline of a shown component lasts.
	 */
	static void clickNow(Component c, int x, int y)
	{
		Point p = c.getLocationOnScreen();
		robot().mouseMove(p.x + x, p.y + y);
		robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}

	/**
	 * Ticks or unticks an event kind of the spy without the mouse, whose waits for an idle event
	 * queue last long while All Queued logs the log's own repaints.
	 */
	static void toggle(EventFilterPanel events, String label)
	{
		Checkbox box = find(events, Checkbox.class, c -> c.getLabel().equals(label));
		onEdt(() -> box.setState(!box.getState()));
		post(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, label,
			box.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	/**
	 * The events in the spy's log.
	 */
	static List<Object> logged(EventFilterPanel events)
	{
		List<Object> all = new ArrayList<>();
		ObjectList history = events.eventList.history;
		for (int i = 0; i < history.size; i++)
			all.add(((ObjectList.ListNode)history.getNode(i)).value);
		return all;
	}

	/**
	 * A new install directory: a pritazo.jar file, which is all the spy looks for, and the
	 * property configuration beside it.
	 */
	static File installDir() throws Exception
	{
		File dir = Files.createTempDirectory("pritazo").toFile();
		new File(dir, "pritazo.jar").createNewFile();
		try (InputStream in = Gui.class.getResourceAsStream("/PritaZoPropConfig.txt");
			 FileOutputStream out = new FileOutputStream(new File(dir, "PritaZoPropConfig.txt")))
		{
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
		}
		return dir;
	}

	/**
	 * Starts the spy as a user does, with the jar of dir on the class path, on the target's main
	 * class; returns once the "Init Spy" window is up and the start-up About box is closed.
	 */
	static PritaZoImpl startSpy(File dir, String... mainAndArgs)
	{
		System.setProperty("java.class.path", new File(dir, "pritazo.jar").getPath());
		PritaZo.main(mainAndArgs);
		waitFor("the spy window", () -> EventMonitor.host != null && EventMonitor.host.frame != null
			&& EventMonitor.host.frame.isShowing());
		AboutDialog about = window(AboutDialog.class);
		press(about.defaultButton);
		waitFor("the About box to close", () -> !about.isShowing());
		return EventMonitor.host;
	}

	/**
	 * Starts the spy and presses Init Spy.
	 */
	static PritaZoImpl initSpy(File dir, String... mainAndArgs)
	{
		PritaZoImpl spy = startSpy(dir, mainAndArgs);
		press(spy.initButton);
		waitFor("the full spy window", () -> spy.spyPanel != null && spy.spyPanel.isShowing());
		settle();
		return spy;
	}
}
