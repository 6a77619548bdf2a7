package com.pritazo;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.tree.ExpandVetoException;

// Forwards every Swing listener callback, ids 14 to 31, to its EventHandler

class SwingWidgets extends EventForwarder
	implements AncestorListener, CaretListener, CellEditorListener,
			   ChangeListener, TableColumnModelListener, DocumentListener, HyperlinkListener,
			   ListDataListener, ListSelectionListener, MenuListener, PopupMenuListener, TableModelListener,
			   TreeExpansionListener, TreeModelListener, TreeSelectionListener, TreeWillExpandListener,
			   UndoableEditListener, InternalFrameListener
{
	public void ancestorAdded(AncestorEvent e) {
		handler.handleEvent(e);
	}

	public void ancestorRemoved(AncestorEvent e) {
		handler.handleEvent(e);
	}

	public void ancestorMoved(AncestorEvent e) {
		handler.handleEvent(e);
	}

	public void caretUpdate(CaretEvent e) {
		handler.handleEvent(e);
	}

	public void editingStopped(ChangeEvent e) {
		handler.handleEvent(e);
	}

	public void editingCanceled(ChangeEvent e) {
		handler.handleEvent(e);
	}

	public void stateChanged(ChangeEvent e) {
		handler.handleEvent(e);
	}

	public void columnAdded(TableColumnModelEvent e) {
		handler.handleEvent(e);
	}

	public void columnRemoved(TableColumnModelEvent e) {
		handler.handleEvent(e);
	}

	public void columnMoved(TableColumnModelEvent e) {
		handler.handleEvent(e);
	}

	public void columnMarginChanged(ChangeEvent e) {
		handler.handleEvent(e);
	}

	public void columnSelectionChanged(ListSelectionEvent e) {
		handler.handleEvent(e);
	}

	public void insertUpdate(DocumentEvent e) {
		handler.handleEvent(e);
	}

	public void removeUpdate(DocumentEvent e) {
		handler.handleEvent(e);
	}

	public void changedUpdate(DocumentEvent e) {
		handler.handleEvent(e);
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		handler.handleEvent(e);
	}

	public void intervalAdded(ListDataEvent e) {
		handler.handleEvent(e);
	}

	public void intervalRemoved(ListDataEvent e) {
		handler.handleEvent(e);
	}

	public void contentsChanged(ListDataEvent e) {
		handler.handleEvent(e);
	}

	public void valueChanged(ListSelectionEvent e) {
		handler.handleEvent(e);
	}

	public void menuSelected(MenuEvent e) {
		handler.handleEvent(e);
	}

	public void menuDeselected(MenuEvent e) {
		handler.handleEvent(e);
	}

	public void menuCanceled(MenuEvent e) {
		handler.handleEvent(e);
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		handler.handleEvent(e);
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		handler.handleEvent(e);
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
		handler.handleEvent(e);
	}

	public void tableChanged(TableModelEvent e) {
		handler.handleEvent(e);
	}

	public void treeExpanded(TreeExpansionEvent e) {
		handler.handleEvent(e);
	}

	public void treeCollapsed(TreeExpansionEvent e) {
		handler.handleEvent(e);
	}

	public void treeNodesChanged(TreeModelEvent e) {
		handler.handleEvent(e);
	}

	public void treeNodesInserted(TreeModelEvent e) {
		handler.handleEvent(e);
	}

	public void treeNodesRemoved(TreeModelEvent e) {
		handler.handleEvent(e);
	}

	public void treeStructureChanged(TreeModelEvent e) {
		handler.handleEvent(e);
	}

	public void valueChanged(TreeSelectionEvent e) {
		handler.handleEvent(e);
	}

	public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
		handler.handleEvent(e);
	}

	public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException {
		handler.handleEvent(e);
	}

	public void undoableEditHappened(UndoableEditEvent e) {
		handler.handleEvent(e);
	}

	public void internalFrameOpened(InternalFrameEvent e) {
		handler.handleEvent(e);
	}

	public void internalFrameClosing(InternalFrameEvent e) {
		handler.handleEvent(e);
	}

	public void internalFrameClosed(InternalFrameEvent e) {
		handler.handleEvent(e);
	}

	public void internalFrameIconified(InternalFrameEvent e) {
		handler.handleEvent(e);
	}

	public void internalFrameDeiconified(InternalFrameEvent e) {
		handler.handleEvent(e);
	}

	public void internalFrameActivated(InternalFrameEvent e) {
		handler.handleEvent(e);
	}

	public void internalFrameDeactivated(InternalFrameEvent e) {
		handler.handleEvent(e);
	}
}
