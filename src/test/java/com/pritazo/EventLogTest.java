package com.pritazo;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 14 and 15: the finder and the log of the AWT kinds, on the demo. The OK button closes the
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
		events = spy.spyPanel.selectionTracker;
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
		java.util.List<Object> all = new ArrayList<>();
		ObjectList history = events.eventList.history;
		for (int i = 0; i < history.size; i++)
			all.add(((ObjectList.ListNode)history.get(i)).value);
		return all;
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
			Gui.moveTo(demoList, 20, 10);
			Gui.moveTo(demoList, 30, 12);
			Gui.waitFor("the list in the view", () -> spy.spyPanel.propertiesPanel.selectedObject == demoList);
			assertSame(demoList, spy.spyPanel.propertiesPanel.details.highlighted);
			if (stop == 0)
			{
				Gui.robot().keyPress(java.awt.event.KeyEvent.VK_A);
				Gui.robot().keyRelease(java.awt.event.KeyEvent.VK_A);
			}
			else
				Gui.click(demoList, 30, 12);
			Gui.waitFor("the finder to stop", () -> !finder.isSelected());
		}
	}

	@Test
	public void tickedActionLogsTheDemoButtonAndALoggedEventCanBeExamined()
	{
		tick("Action");
		Button ok = (Button)demo.getComponent(2);
		Gui.onEdt(() -> { ok.setVisible(true); demo.pack(); });
		Gui.waitFor("the OK button", () -> ok.isShowing());
		erase();
		Gui.click(ok, 5, 5);
		Gui.waitFor("ACTION_PERFORMED", () -> logged().stream().anyMatch(e -> e instanceof ActionEvent
			&& ((ActionEvent)e).getSource() == ok));
		int row = logged().indexOf(logged().stream().filter(e -> e instanceof ActionEvent).findFirst().get());
		assertTrue(events.eventList.entryList.getItem(row).contains("ACTION_PERFORMED"));

		// A click on the logged event shows it; a double-click on getSource() shows the button.
		List log = events.eventList.entryList;
		Gui.onEdt(() -> log.select(row));
		Gui.post(new ItemEvent(log, ItemEvent.ITEM_STATE_CHANGED, row, ItemEvent.SELECTED));
		PropertiesPanel view = spy.spyPanel.propertiesPanel;
		Gui.waitFor("the event in the view", () -> view.selectedObject instanceof ActionEvent);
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

		tick("All Queued");
		Gui.moveTo(demoList, 40, 20);
		Gui.waitFor("queued events", () -> logged().stream().anyMatch(e -> e instanceof java.awt.event.MouseEvent));
		tick("All Queued");
		Gui.sleep(300);
		erase();
		Gui.moveTo(demoList, 50, 30);
		Gui.sleep(500);
		assertEquals(0, events.eventList.entryList.getItemCount());
	}
}
