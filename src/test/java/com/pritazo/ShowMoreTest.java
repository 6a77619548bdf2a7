package com.pritazo;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Show More... dialog, following the demo's steps 6 to 13, then its field access,
 * search, errors and Close All.
 */
public class ShowMoreTest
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

	/**
	 * Shows the object, presses Show More... and returns the new dialog.
	 */
	static PropertiesDialog showMore(Object o)
	{
		Gui.onEdt(() -> spy.spyPanel.showSelected(o));
		Gui.press(view.moreButton);
		return Gui.window(PropertiesDialog.class, d -> d.target == o && d.targetClass == o.getClass());
	}

	static PropertiesDialog showSuperclass(PropertiesDialog d, Class c)
	{
		int row = java.util.Arrays.asList(d.superclassList.getItems()).indexOf("Superclass: " + c);
		Gui.onEdt(() -> d.superclassList.select(row));
		Gui.press(d.showClassButton);
		return Gui.window(PropertiesDialog.class, n -> n.target == d.target && n.targetClass == c);
	}

	static void execute(PropertiesDialog d, String method, String parameters)
	{
		Gui.onEdt(() -> d.searchField.setText(method));
		Gui.press(d.searchButton);
		Gui.waitFor("the method " + method, () -> d.methodList.getSelectedItem() != null
			&& d.methodList.getSelectedItem().contains("." + method + "("));
		Gui.onEdt(() -> d.parametersField.setText(parameters));
		Gui.press(d.executeButton);
		Gui.waitFor("the result", () -> d.resultField.getText().equals("null"));
	}

	@Test
	public void theDemoStepsMakeTheOkButtonVisible()
	{
		Button ok = (Button)demo.getComponent(2);
		assertFalse(ok.isVisible());
		PropertiesDialog buttonDialog = showMore(ok);
		assertTrue(buttonDialog.objectNameField.getText().equals(ok.toString()));
		// The lists stand beside the controls.
		SplitPane split = Gui.find(buttonDialog, SplitPane.class, s -> true);
		assertTrue(split.first.getX() + split.first.getWidth() <= split.second.getX());

		PropertiesDialog component = showSuperclass(buttonDialog, Component.class);
		execute(component, "setVisible", "true");
		assertTrue(ok.isVisible());

		PropertiesDialog frameDialog = showMore(demo);
		execute(showSuperclass(frameDialog, Window.class), "pack", "");
		Gui.waitFor("the OK button on screen", () -> ok.isShowing() && ok.getHeight() > 0);

		Gui.press(view.closeAllButton);
		Gui.waitFor("Close All", () -> !frameDialog.isShowing() && !buttonDialog.isShowing() && !component.isShowing());
		// The button is disabled after the last dialog closes, in the same handler.
		Gui.settle();
		assertFalse(view.closeAllButton.isEnabled());
	}

	@Test
	public void fieldsAreReadAndSetAndMistakesAreReported()
	{
		Point p = new Point(3, 4);
		PropertiesDialog d = showMore(p);
		int x = java.util.Arrays.asList(d.fieldList.getItems()).indexOf("public int java.awt.Point.x");
		Gui.onEdt(() -> { d.fieldList.select(x); d.fieldValueField.setText("7"); });
		Gui.press(d.setButton);
		Gui.waitFor("the field set", () -> p.x == 7);
		Gui.onEdt(() -> d.fieldValueField.setText(""));
		Gui.press(d.getButton);
		Gui.waitFor("the field read", () -> d.fieldValueField.getText().equals("7"));

		// A wrong parameter count is shown in the result field.
		Gui.onEdt(() -> d.searchField.setText("setLocation"));
		Gui.press(d.searchButton);
		Gui.waitFor("setLocation", () -> d.methodList.getSelectedItem() != null);
		Gui.onEdt(() -> d.parametersField.setText("1"));
		Gui.press(d.executeButton);
		Gui.waitFor("the parse error", () -> d.resultField.getText().startsWith("Error parsing"));

		// Search goes on from the last hit and wraps round to the first.
		int first = d.methodList.getSelectedIndex();
		int hits = 0;
		for (String m : d.methodList.getItems())
			hits += m.contains("setLocation") ? 1 : 0;
		for (int i = 0; i < hits; i++)
			Gui.press(d.searchButton);
		Gui.waitFor("the search to wrap", () -> d.methodList.getSelectedIndex() == first);

		// Execute with no method selected.
		Gui.onEdt(() -> d.methodList.deselect(d.methodList.getSelectedIndex()));
		Gui.press(d.executeButton);
		MessageDialog error = Gui.window(MessageDialog.class, m -> m.getTitle().equals("PritaZo Error"));
		assertTrue(Gui.find(error, java.awt.Label.class, l -> l.getText().equals("ERROR: no methods selected")) != null);
		Gui.press(error.defaultButton);
		Gui.waitFor("the error to close", () -> !error.isShowing());
		assertEquals(p, d.target);
	}
}
