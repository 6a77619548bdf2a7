package com.pritazo;

import java.beans.PropertyChangeEvent;

import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.CellEditor;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The bean and Swing kinds, logged from a Swing program.
 */
public class SwingEventsTest
{
	static EventFilterPanel events;

	@BeforeClass
	public static void start() throws Exception
	{
		PritaZoImpl spy = Gui.initSpy(Gui.installDir(), "com.pritazo.SwingTarget");
		events = spy.spyPanel.eventPanel;
	}

	static void tick(String label)
	{
		Gui.toggle(events, label);
	}

	static java.util.List<Object> logged()
	{
		return Gui.logged(events);
	}

	static boolean loggedFrom(Class type, Object source)
	{
		for (Object e : logged())
			if (type.isInstance(e) && (source == null || ((java.util.EventObject)e).getSource() == source))
				return true;
		return false;
	}

	@Test
	public void tickedSwingKindsAreLoggedAndUntickingStopsThem()
	{
		tick("Change");
		tick("Document");
		tick("ListSelection");
		tick("PropertyChange");
		Gui.onEdt(() -> {
			SwingTarget.slider.setValue(40);
			SwingTarget.text.setText("abc");
			SwingTarget.list.setSelectedIndex(1);
			SwingTarget.list.setName("renamed");
		});
		Gui.waitFor("the change event", () -> loggedFrom(ChangeEvent.class, SwingTarget.slider));
		Gui.waitFor("the document event", () -> logged().stream().anyMatch(e -> e instanceof DocumentEvent
			&& ((DocumentEvent)e).getDocument() == SwingTarget.text.getDocument()));
		Gui.waitFor("the list selection event", () -> loggedFrom(ListSelectionEvent.class, SwingTarget.list));
		Gui.waitFor("the property change", () -> logged().stream().anyMatch(e -> e instanceof PropertyChangeEvent
			&& ((PropertyChangeEvent)e).getPropertyName().equals("name")));

		// A window opened later is watched too.
		JSlider later = new JSlider();
		Gui.onEdt(() -> {
			JFrame f = new JFrame("later");
			f.getContentPane().add(later);
			f.pack();
			f.setVisible(true);
		});
		Gui.waitFor("the new window to be tracked", () -> java.util.Arrays.stream(EventMonitor.getWindows())
			.anyMatch(w -> w instanceof JFrame && ((JFrame)w).getTitle().equals("later")));
		Gui.onEdt(() -> later.setValue(10));
		Gui.waitFor("the later slider's change", () -> loggedFrom(ChangeEvent.class, later));

		tick("Change");
		Gui.press(events.eventList.eraseButton);
		Gui.settle();
		Gui.onEdt(() -> { SwingTarget.slider.setValue(70); later.setValue(80); });
		Gui.sleep(300);
		assertFalse(loggedFrom(ChangeEvent.class, null));
	}

	static long editorEvents()
	{
		return logged().stream().filter(e -> e instanceof ChangeEvent && ((ChangeEvent)e).getSource() instanceof CellEditor).count();
	}

	static void editTableAndTree()
	{
		Gui.onEdt(() -> {
			SwingTarget.table.editCellAt(0, 1);
			SwingTarget.table.getCellEditor().stopCellEditing();
			SwingTarget.tree.startEditingAtPath(SwingTarget.tree.getPathForRow(1));
			SwingTarget.tree.cancelEditing();
		});
	}

	@Test
	public void endingOrCancellingAnEditInATableOrATreeIsLogged()
	{
		Gui.press(events.eventList.eraseButton);
		tick("CellEditor");
		editTableAndTree();
		Gui.waitFor("the table's and the tree's editor events", () -> editorEvents() == 2);
		assertTrue(loggedFrom(ChangeEvent.class, SwingTarget.table.getDefaultEditor(Object.class)));

		tick("CellEditor");
		Gui.press(events.eventList.eraseButton);
		Gui.settle();
		editTableAndTree();
		Gui.sleep(300);
		assertEquals(0, editorEvents());
	}
}
