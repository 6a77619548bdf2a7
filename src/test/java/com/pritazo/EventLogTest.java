package com.pritazo;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The finder and the log of the AWT kinds, on the demo. The OK button closes the
 * demo, so that test comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EventLogTest
{
	static PritaZoImpl spy;
	static Frame demo;
	static EventFilterPanel events;

	@BeforeClass
	public static void start() throws Exception
	{
		spy = Gui.initSpy(Gui.installDir(), "com.pritazo.Demo");
		demo = Gui.place(Gui.window(Demo.DemoFrame.class), 10, 850);
		events = spy.spyPanel.eventPanel;
	}

	static void tick(String label)
	{
		Checkbox box = Gui.find(events, Checkbox.class, c -> c.getLabel().equals(label));
		boolean state = box.getState();
		Gui.click(box, 6, box.getHeight() / 2);
		Gui.waitFor(label + " ticked or unticked", () -> box.getState() != state);
		Gui.settle();
	}

	static java.util.List<Object> logged()
	{
		return Gui.logged(events);
	}

	static void erase()
	{
		Gui.press(events.eventList.eraseButton);
		Gui.waitFor("the log to clear", () -> events.eventList.entryList.getItemCount() == 0);
	}

	@Test
	public void finderShowsWhatIsUnderThePointerUntilAKeyOrAClick()
	{
		List demoList = (List)demo.getComponent(1);
		ImageButton finder = spy.spyPanel.finderButton;
		for (int stop = 0; stop < 2; stop++)
		{
			Gui.click(finder, 5, 5);
			assertTrue(finder.isSelected());
			// (No waits for an idle queue here: they can outlast the outline.)
			java.awt.Point at = demoList.getLocationOnScreen();
			Gui.robot().mouseMove(at.x + 20, at.y + 10);
			Gui.robot().mouseMove(at.x + 30, at.y + 12);
			PropertiesPanel view = spy.spyPanel.propertiesPanel;
			Gui.waitFor("the list shown and outlined", () -> view.selectedObject == demoList
				&& view.highlighter.highlighted == demoList);
			if (stop == 0)
			{
				Gui.robot().keyPress(java.awt.event.KeyEvent.VK_A);
				Gui.robot().keyRelease(java.awt.event.KeyEvent.VK_A);
			}
			else
				Gui.click(demoList, 30, 12);
			Gui.waitFor("the finder to stop", () -> !finder.isSelected());
		}
		// The repaint timer may fire once more after the finder stops.
		Gui.sleep(700);
		Gui.settle();
	}

	@Test
	public void tickedActionLogsTheDemoButtonAndALoggedEventCanBeExamined()
	{
		// Erased first: once Action is ticked, the Erase button's own action is logged too.
		erase();
		tick("Action");
		Button ok = (Button)demo.getComponent(2);
		Gui.onEdt(() -> { ok.setVisible(true); demo.pack(); });
		Gui.waitFor("the OK button", () -> ok.isShowing());
		// A click that comes before the packed frame is resized on screen misses the button, which
		// then stays showing: click again.
		for (int tries = 0; tries < 5 && ok.isShowing(); tries++)
		{
			Gui.click(ok, 5, 5);
			Gui.sleep(500);
		}
		Gui.waitFor("ACTION_PERFORMED", () -> logged().stream().anyMatch(e -> e instanceof ActionEvent
			&& ((ActionEvent)e).getSource() == ok));
		int row = logged().indexOf(logged().stream().filter(e -> e instanceof ActionEvent
			&& ((ActionEvent)e).getSource() == ok).findFirst().get());
		assertTrue(events.eventList.entryList.getItem(row).contains("ACTION_PERFORMED"));

		// A click on the logged event shows it; a double-click on getSource() shows the button.
		// (The trial hides every third new object outside the demo: let a throwaway take that turn.)
		PropertiesPanel view = spy.spyPanel.propertiesPanel;
		if (view.objectCount % view.trialInterval == 1)
			Gui.onEdt(() -> spy.spyPanel.showSelected(new Object()));
		List log = events.eventList.entryList;
		Gui.onEdt(() -> log.select(row));
		Gui.post(new ItemEvent(log, ItemEvent.ITEM_STATE_CHANGED, row, ItemEvent.SELECTED));
		Gui.waitFor("the event in the view", () -> view.selectedObject instanceof ActionEvent
			&& String.join("\n", view.componentList.getItems()).contains("\n getSource() = "));
		int source = 0;
		while (!view.componentList.getItem(source).startsWith(" getSource() = "))
			source++;
		int sourceRow = source;
		Gui.onEdt(() -> view.componentList.select(sourceRow));
		Gui.post(new ActionEvent(view.componentList, ActionEvent.ACTION_PERFORMED, ""));
		Gui.waitFor("the button in the view", () -> view.selectedObject == ok);
		tick("Action");
	}

	@Test
	public void logStopsWhenUntickedAndAllQueuedLogsEverything()
	{
		List demoList = (List)demo.getComponent(1);
		tick("Mouse");
		erase();
		Gui.click(demoList, 20, 10);
		Gui.waitFor("MOUSE_PRESSED", () -> events.eventList.entryList.getItemCount() > 0
			&& String.join("", events.eventList.entryList.getItems()).contains("MOUSE_PRESSED"));
		tick("Mouse");
		Gui.sleep(300);
		erase();
		Gui.click(demoList, 20, 10);
		Gui.sleep(500);
		assertEquals(0, events.eventList.entryList.getItemCount());

		Gui.toggle(events, "All Queued");
		java.awt.Point p = demoList.getLocationOnScreen();
		Gui.robot().mouseMove(p.x + 40, p.y + 20);
		Gui.waitFor("queued events", () -> logged().stream().anyMatch(e -> e instanceof java.awt.event.MouseEvent));
		Gui.toggle(events, "All Queued");
		Gui.sleep(500);
		erase();
		Gui.sleep(500);
		assertEquals(0, events.eventList.entryList.getItemCount());
	}
}
