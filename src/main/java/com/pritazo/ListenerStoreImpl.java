package com.pritazo;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.EventListener;
import javax.swing.JTable;
import javax.swing.event.AncestorListener;
import javax.swing.event.CaretListener;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.event.UndoableEditListener;

/**
 * Delivers PropertyChange, VetoableChange and the Swing kinds, ids 12 to 31, which have no global
 * hook: while an id has listeners, a relay of its kind is added to every component of the windows
 * EventMonitor tracks, or, where a component has no add method of that kind, to the objects it
 * gets those events from. The relay hands each call to the chain in the registry's slot.
 */
class ListenerStoreImpl implements ComponentSelector, ComponentTreeListener
{
	/**
	 * The listener type of each id, from PROPERTY_CHANGE on.
	 */
	static final Class[] KINDS = {
		PropertyChangeListener.class, VetoableChangeListener.class, AncestorListener.class,
		CaretListener.class, CellEditorListener.class, ChangeListener.class,
		TableColumnModelListener.class, DocumentListener.class, HyperlinkListener.class,
		ListDataListener.class, ListSelectionListener.class, MenuListener.class,
		PopupMenuListener.class, TableModelListener.class, TreeExpansionListener.class,
		TreeModelListener.class, TreeSelectionListener.class, TreeWillExpandListener.class,
		UndoableEditListener.class, InternalFrameListener.class
	};

	/**
	 * A text component's document, a list's, table's or tree's model, a table's selection and
	 * column models, a tree's cell editor.
	 */
	static final String[] SOURCES = { "getDocument", "getModel", "getSelectionModel", "getColumnModel",
		"getCellEditor" };

	ListenerRegistry registry;
	/**
	 * The relay of each id that has listeners, null for the others.
	 */
	EventListener[] relays = new EventListener[EventTypes.EVENT_MAX];

	ListenerStoreImpl(ListenerRegistry registry)
	{
		this.registry = registry;
		EventMonitor.addWindowTracker(this);
	}

	public void selectIndex(int id)
	{
		relays[id] = relay(id);
		Window[] windows = EventMonitor.getWindows();
		for (int i = 0; i < windows.length; i++)
			attach(windows[i], id, true);
	}

	public void removeAt(int id)
	{
		Window[] windows = EventMonitor.getWindows();
		for (int i = 0; i < windows.length; i++)
			attach(windows[i], id, false);
		relays[id] = null;
	}

	public void onComponentAdded(Component window)
	{
		for (int id = 0; id < relays.length; id++)
			if (relays[id] != null)
				attach(window, id, true);
	}

	public void onComponentRemoved(Component window)
	{
		for (int id = 0; id < relays.length; id++)
			if (relays[id] != null)
				attach(window, id, false);
	}

	/**
	 * Adds or removes the relay of id on c and on everything inside it.
	 */
	void attach(Component c, int id, boolean add)
	{
		if (!call(c, id, add))
		{
			for (int i = 0; i < SOURCES.length; i++)
			{
				try
				{
					Object source = c.getClass().getMethod(SOURCES[i], new Class[0]).invoke(c, new Object[0]);
					if (source != null)
						call(source, id, add);
				}
				catch (Throwable t)
				{
					// no such source
				}
			}
			// A table's cell editors, one for each column, are often one editor; it gets one relay.
			if (c instanceof JTable)
				for (int i = 0; i < ((JTable)c).getColumnCount(); i++)
				{
					Object editor = ((JTable)c).getCellEditor(0, i);
					call(editor, id, false);
					if (add)
						call(editor, id, true);
				}
		}

		if (c instanceof Container)
		{
			Component[] children = ((Container)c).getComponents();
			for (int i = 0; i < children.length; i++)
				attach(children[i], id, add);
		}
	}

	/**
	 * Calls the target's public add or remove method for the kind of id. False when it has none.
	 */
	boolean call(Object target, int id, boolean add)
	{
		Class kind = KINDS[id - EventTypes.PROPERTY_CHANGE];
		Method[] methods = target.getClass().getMethods();
		for (int i = 0; i < methods.length; i++)
		{
			Method m = methods[i];
			Class[] types = m.getParameterTypes();
			if (m.getName().startsWith(add ? "add" : "remove") && m.getName().endsWith("Listener")
				&& types.length == 1 && types[0] == kind)
			{
				try
				{
					m.invoke(target, new Object[] { relays[id] });
				}
				catch (Throwable t)
				{
					Log.logAtLevel(4096, "PritaZo: " + t + " from " + m);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * A listener of the kind of id that passes each call on to every listener of that kind in the
	 * chain of the registry's slot.
	 */
	EventListener relay(final int id)
	{
		final Class kind = KINDS[id - EventTypes.PROPERTY_CHANGE];
		return (EventListener)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { kind },
			new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
				{
					// Listener lists find a relay by equals when it is removed.
					if (m.getName().equals("equals"))
						return Boolean.valueOf(proxy == args[0]);
					if (m.getDeclaringClass() == Object.class)
						return m.invoke(this, args);
					EventListener[] targets = AWTEventMulticaster.getListeners(registry.listeners[id], kind);
					for (int i = 0; i < targets.length; i++)
					{
						try
						{
							m.invoke(targets[i], args);
						}
						catch (InvocationTargetException e)
						{
							throw e.getTargetException();
						}
					}
					return null;
				}
			});
	}

	public void showComponent(Component component) {}
	public void hideComponent(Component component) {}
	public void selectComponent(Component component, int screenX) {}
	public void reset() {}
	public void insertComponent(Component component, int index) {}
}
