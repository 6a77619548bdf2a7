package com.pritazo;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import com.pritazo.TreeScrollPanel.TreeItem;
import com.pritazo.TreeScrollPanel.TreeRowData;

/**
 * Canvas that draws the rows in model.rowArray[0..rowCount) one per line, starting at topRow. It
 * reports selection changes as ItemEvents carrying the row index.
 */
public class TreeCanvas extends Canvas implements ItemSelectable {

	boolean fontReady = false;

	TreeRowData model;

	Scrollbar scrollbar, hScrollbar;

	Font font;

	FontMetrics fontMetrics;

	int rowHeight;

	int charWidth;

	int maxWidth = 0;

	int scrollX = 0;

	Dimension size;

	Dimension viewSize;

	int topRow,

			pageRows, visibleRows, selected;

	boolean doubleBuffered = true;

	// -----------------------------------------------------------------

	TreeCanvas(TreeRowData mod, Scrollbar vs, Scrollbar hs) {

		model = mod;

		scrollbar = vs;

		hScrollbar = hs;

		addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent event) {

				requestFocus();

				selectAt(event.getPoint());

				if (event.getClickCount() > 1) {

					activateAt(event.getPoint());
				}
			}
		});

		addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent e) {
			}

			public void keyPressed(KeyEvent event) {

				if (event.getKeyCode() == KeyEvent.VK_ENTER) {

					toggle(selected);

				} else if (event.getKeyCode() == KeyEvent.VK_DOWN) {

					moveSelection(true, false);

				} else if (event.getKeyCode() == KeyEvent.VK_UP) {

					moveSelection(false, false);
				}

				if (event.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {

					moveSelection(true, true);

				} else if (event.getKeyCode() == KeyEvent.VK_PAGE_UP) {

					moveSelection(false, true);

				} else if (event.getKeyCode() == KeyEvent.VK_LEFT) {

					collapse(selected, false);

				} else if (event.getKeyCode() == KeyEvent.VK_RIGHT) {

					expand(selected, false);
				}
			}
		});

		addComponentListener(new ComponentAdapter() {

			public void componentResized(ComponentEvent e) {

				size = getSize();

				viewSize = new Dimension(size.width, size.height);

				// Example: height 300 with rowHeight 15 gives 20 rows. rowHeight is set by
				// initFont, so this divides by zero if a resize arrives before the font is ready.
				pageRows = viewSize.height / rowHeight;

				updateScrollbar();
			}
		});

		// Listeners added below turn on ITEM_EVENT_MASK. processEvent routes Item and Action
		// events to them.
		enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
	}

	// -----------------------------------------------------------------------

	public static class HashResult {

		public int computed;

		public int expected;
	}

	// -----------------------------------------------------------------------

	protected void processFocusEvent(FocusEvent event) {

		super.processFocusEvent(event);
	}

	// -----------------------------------------------------------------------

	void moveSelection(boolean forward, boolean pages) {

		int sel = selected;

		// A page step is one row less than the rows shown. With 20 visible rows the selection
		// moves 19, so the previous edge row stays in view.
		int amt = pages ? visibleRows - 1 : 1;

		if (!forward) {

			amt = -amt;
		}

		sel += amt;

		// The target is clamped to the first or last row, so Page Up or Page Down always lands on
		// a real row.
		if (sel >= model.rowCount) {

			sel = model.rowCount - 1;

		} else if (sel < 0) {

			sel = 0;
		}

		select(sel);
	}

	// -----------------------------------------------------------------------

	int rowAt(Point point) {

		// May return a row below the last one. The caller's bounds check turns that into -1, which
		// select ignores.
		int ry = topRow + point.y / rowHeight;

		return (ry >= 0 && ry < model.rowCount) ? ry : -1;
	}

	void selectAt(Point point) {

		select(rowAt(point));
	}

	void handleMouse(Point point) {

		requestFocus();

		selectAt(point);
	}

	// -----------------------------------------------------------------------

	protected void processEvent(AWTEvent event) {

		// Item and Action events go straight to this component's listeners and are not passed to
		// super.
		if (event instanceof ItemEvent) {

			fireItem((ItemEvent) event);

			return;

		} else if (event instanceof ActionEvent) {

			fireAction((ActionEvent) event);

			return;
		}

		super.processEvent(event);
	}

	// -----------------------------------------------------------------------

	protected void fireAction(ActionEvent event) {

		if (actionListener != null)
			actionListener.actionPerformed(event);
	}

	// -----------------------------------------------------------------------

	protected void fireItem(ItemEvent event) {

		if (itemListener != null)
			itemListener.itemStateChanged(event);
	}

	// -----------------------------------------------------------------------

	public Object[] getSelectedObjects() {

		Object[] objs = new Object[1];

		// Always exactly one element, the selected row index.
		objs[0] = new Integer(selected);

		return objs;
	}

	// -----------------------------------------------------------------------

	public int getSelectedIndex() {

		return selected;
	}

	// -----------------------------------------------------------------------

	void select(int newSelection) {

		// Out-of-range and unchanged selections fire no events.
		if (newSelection < 0 || newSelection >= model.rowCount) {

			return;
		}

		if (selected == newSelection) {

			return;
		}

		// DESELECTED carries the old index and is fired before selected changes. SELECTED follows
		// with the new index.
		fireItem(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, new Integer(
				selected), ItemEvent.DESELECTED));

		int oldSelection = selected;

		selected = newSelection;

		boolean scrolled = false;

		if (selected < topRow) {

			topRow = selected;

			scrolled = true;

		} else if (selected >= topRow + visibleRows) {

			// Scrolls just far enough that the new row is the last one visible. Example: selected
			// 25 with 20 visible rows gives topRow 6.
			topRow = 1 + selected - visibleRows;

			scrolled = true;
		}

		if (scrolled) {

			// After a scroll the whole canvas is redrawn. Otherwise only the old and new selected
			// rows are repainted.
			scrollbar.setValue(topRow);

			repaint();

		} else {

			Rectangle rect = rowBounds(oldSelection);

			if (rect != null) {

				repaint(rect.x, rect.y, rect.width, rect.height);
			}

			rect = rowBounds(selected);

			if (rect != null) {

				repaint(rect.x, rect.y, rect.width, rect.height);
			}
		}

		fireItem(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, new Integer(
				selected), ItemEvent.SELECTED));
	}

	// -----------------------------------------------------------------------

	void activateAt(Point point) {

		int ry = topRow + point.y / rowHeight;

		if (ry >= 0 && ry < model.rowCount) {

			toggle(ry);
		}
	}

	// -----------------------------------------------------------------------

	void updateScrollbar() {

		if (model == null)
			return;

		// Example: 50 rows on a 20-row page gives a maximum of 32.
		int max = 2 + model.rowCount - pageRows;

		scrollbar.setMaximum(max);

		scrollbar.setValue(topRow);

		repaint();
	}

	// -----------------------------------------------------------------------

	static int mix(int accum, int value) {

		// Spreads the low byte's four 2-bit pairs across the int. Example: 0xff becomes
		// 0xc0300c03. The sum is then rotated left by 21 bits.
		value = ((value & 0xc0) << 24) + ((value & 0x30) << 16)
				+ ((value & 0x0c) << 8) + ((value & 0x03) << 0);

		int val2 = accum + value;

		return (val2 << 21) | (val2 >>> 11);
	}

	// -----------------------------------------------------------------------

	public static boolean verify(String someName, String someCompany,
			String someLicense, HashResult result) {

		// Returns false before touching result when an argument is null or the name is shorter
		// than 2 characters. Later failures leave result at -1/-1 unless the final comparison is
		// reached.
		if (someName == null || someCompany == null || someLicense == null) {

			return false;
		}

		if (someName.length() < 2) {

			return false;
		}

		int[] encRand = EventMonitor.getEncodedBytes();

		int[] keys = EventFilterPanel.getEventCodes();

		if (result != null) {

			result.expected = -1;

			result.computed = -1;
		}

		int keyBase = 32;

		// Characters after the second dash must be found in keys. Their index is used as a base-32
		// digit.
		if (keyBase != keys.length) {

			return false;
		}

		int accum1 = 0;

		int accum2 = 0;

		for (int i = 0; i < someName.length(); i++) {

			char ch = someName.charAt(i);

			// Spaces and control characters are skipped, so they do not change accum1.
			if (ch > ' ') {

				accum1 = mix(accum1, encRand[ch % 256]);
			}
		}

		for (int i = 0; i < someCompany.length(); i++) {

			char ch = someCompany.charAt(i);

			if (ch > ' ') {

				accum1 = mix(accum1, encRand[ch % 256]);
			}
		}

		int numDash = 0;

		for (int i = 0; i < someLicense.length(); i++) {

			char ch = someLicense.charAt(i);

			if (ch == '-') {

				numDash++;

				continue;

			} else if (numDash == 2) {

				int index = 0;

				while (index < keys.length) {

					if (keys[index] == ch) {

						break;
					}

					index++;
				}

				if (index >= keys.length) {

					return false;
				}

				// Overflow just wraps. Both sides are masked to non-negative below before
				// comparing.
				accum2 = accum2 * keyBase + index;

			} else {

				accum1 = mix(accum1, encRand[ch % 256]);
			}
		}

		int computed = (accum1 + 0x18acc) & Integer.MAX_VALUE;

		int expected = (accum2) & Integer.MAX_VALUE;

		if (result != null) {

			result.computed = computed;

			result.expected = expected;
		}

		if (computed != expected) {

			return false;
		}

		return true;
	}

	// -----------------------------------------------------------------------

	void initFont(Graphics g) {

		font = new Font("SansSerif", Font.PLAIN, 12);

		setFont(font);

		// fontReady gates the one-time metrics setup in paint and getPreferredSize.
		fontReady = true;

		// Get font metrics for the font we'll use

		fontMetrics = g.getFontMetrics(font);

		rowHeight = fontMetrics.getHeight();

		charWidth = fontMetrics.charWidth('a');
	}

	// -----------------------------------------------------------------------

	public Dimension getPreferredSize() {

		if (!fontReady) {

			Graphics g = getGraphics();

			initFont(g);

			g.dispose();
		}

		int w = 0, h = 0;

		if (model != null) {

			// The height uses nextIndex rather than rowCount.
			h = model.nextIndex * rowHeight;

			w = (model.levelCount + model.maxLabelLength) * charWidth;
		}

		return new Dimension(w, h);
	}

	// -----------------------------------------------------------------------

	void collapse(int row, boolean all) {

		if (row < 0 || row >= model.rowCount)
			return;

		// A null firstChild marks a row with no children. rowLabel draws such rows
		// without +/-.
		TreeItem item = model.rowArray[row];

		if (item.firstChild == null)
			return;

		if (!all && !item.expanded)
			return;

		item.expanded = false;

		int depth = item.depth;

		int endIndex = row + 1;

		// The rows directly below with greater depth are the descendants currently shown. They are
		// removed by shifting the tail up. Example: row 3 with endIndex 7 drops 3 rows.
		while (endIndex < model.rowCount
				&& model.rowArray[endIndex].depth > depth) {

			endIndex++;
		}

		System.arraycopy(model.rowArray, endIndex, //
				model.rowArray, row + 1, //
				model.rowCount - endIndex);

		model.rowCount -= endIndex - (row + 1);

		// With all set, deeper items that are not currently shown are also marked collapsed.
		if (all) {

			TreeItem trav = item.firstChild;

			while (trav != null && trav.depth > depth) {

				trav.expanded = false;

				trav = trav.nextVisible(false);
			}
		}

		updateScrollbar();
	}

	// -----------------------------------------------------------------------

	void expand(int row, boolean all) {

		if (row < 0 || row >= model.rowCount)
			return;

		TreeItem item = model.rowArray[row];

		// No children??

		if (item.firstChild == null)
			return;

		if (!all && item.expanded)
			return;

		item.expanded = true;

		int depth = item.depth;

		int numIns = 0;

		TreeItem trav = item.firstChild;

		// numIns counts descendants that become visible. With all set, each one that has its own
		// firstChild is also expanded.
		while (trav != null && trav.depth > depth) {

			if (all) {

				if (trav.firstChild != null) {

					trav.expanded = true;
				}
			}

			numIns++;

			trav = trav.nextVisible(true);
		}

		int numOld = 0;

		int endIndex = row + 1;

		while (endIndex < model.rowCount
				&& model.rowArray[endIndex].depth > depth) {

			numOld++;

			endIndex++;
		}

		// If we have extra space to shift into place

		if (numIns > numOld) {

			int startIndex = row + 1 + numOld;

			int diff = numIns - numOld;

			System.arraycopy(model.rowArray, startIndex, //
					model.rowArray, row + 1 + numIns, //
					model.rowCount - startIndex);

			model.rowCount += diff;

			int pos = row + 1;

			trav = item.firstChild;

			while (trav != null) {

				model.rowArray[pos] = trav;

				pos++;

				trav = trav.nextVisible(true);
			}
		}

		updateScrollbar();
	}

	// -----------------------------------------------------------------------

	void toggle(int row) {

		if (row < 0 || row >= model.rowCount)
			return;

		if (model.rowArray[row].expanded) {

			collapse(row, false);

		} else {

			expand(row, false);
		}
	}

	// -----------------------------------------------------------------------

	public void setAllExpanded(boolean expanded, boolean selOnly) {

		// Only acts on the selected row when the selection is valid. Otherwise the whole tree is
		// rebuilt from firstRow.
		if (selOnly && selected >= 0 && selected < model.rowCount) {

			if (expanded) {

				expand(selected, true);

			} else {

				collapse(selected, true);
			}

		} else {

			TreeItem item = model.firstRow;

			int pos = 0;

			while (item != null) {

				if (item.firstChild != null) {

					item.expanded = expanded;
				}

				model.rowArray[pos] = item;

				item = item.nextVisible(false);

				pos++;
			}

			if (expanded) {

				model.rowCount = pos;

			} else {

				// When everything is collapsed, only the first row stays visible and the view
				// scrolls to the top.
				model.rowCount = 1;

				topRow = 0;
			}

			updateScrollbar();
		}
	}

	// -----------------------------------------------------------------------

	Rectangle rowBounds(int row) {

		// Returns null for rows outside the drawn window, so callers repaint only rows on screen.
		if (row < topRow) {

			return null;
		}

		if (row >= topRow + visibleRows) {

			return null;
		}

		row -= topRow;

		return new Rectangle(0, row * rowHeight, viewSize.width, rowHeight);
	}

	// -----------------------------------------------------------------------

	int rowIndent(TreeItem item) {

		return item.depth * charWidth;
	}

	// -----------------------------------------------------------------------

	public void paint(Graphics g) {

		scrollX = hScrollbar.getValue();

		super.paint(g);

		if (!fontReady) {

			initFont(g);
		}

		if (doubleBuffered) {

			// The buffer matches viewSize, which is set only by componentResized. Drawing is
			// shifted left by the horizontal scroll value.
			Image buf = createImage(viewSize.width, viewSize.height);

			Graphics bg = buf.getGraphics();

			bg.translate(-scrollX, 0);

			drawRows(bg);

			g.drawImage(buf, 0, 0, null);

			bg.dispose();

			buf.flush();

		} else {

			g.translate(-scrollX, 0);

			drawRows(g);
		}
	}

	// -----------------------------------------------------------------------

	void drawRows(Graphics g) {

		int numToDraw = pageRows;

		// topRow is clamped here because collapsing can leave it past the last row.
		if (topRow >= model.rowCount) {

			topRow = model.rowCount - 1;

		} else if (topRow < 0) {

			topRow = 0;
		}

		if (topRow + numToDraw > model.rowCount) {

			numToDraw = model.rowCount - topRow;
		}

		int y = 0;

		int ix = topRow;

		// visibleRows is updated only while painting. select and rowBounds use the value from the
		// last paint.
		visibleRows = numToDraw;

		maxWidth = 0;

		for (int i = 0; i < numToDraw; i++) {

			TreeItem item = model.rowArray[ix];

			drawRow(g, item, y, ix == selected);

			y += rowHeight;

			ix++;
		}

		// The horizontal scroll range only ever grows, up to the widest label painted.
		if (maxWidth > hScrollbar.getMaximum()) {

			hScrollbar.setMaximum(maxWidth);
		}
	}

	// -----------------------------------------------------------------------

	void drawRow(Graphics g, TreeItem item, int y, boolean isSelected) {

		String text = rowLabel(item);

		if (isSelected) {

			g.setColor(Color.blue);

			// The graphics is translated by -scrollX, so the fill width adds scrollX to cover the
			// whole visible line.
			g.fillRect(0, y, viewSize.width + scrollX, rowHeight);

			g.setColor(Color.green);

		} else {

			g.setColor(Color.black);
		}

		y += fontMetrics.getAscent();

		g.drawString(text, item.depth * charWidth, y);

		int tw = fontMetrics.stringWidth(text);

		if (maxWidth < tw) {

			maxWidth = tw;
		}
	}

	// -----------------------------------------------------------------------

	String rowLabel(TreeItem item) {

		String str = item.getLabel();

		if (item.firstChild != null) {

			if (item.isExpanded()) {

				str = "- " + str;

			} else {

				str = "+ " + str;
			}

		} else {

			str = "  " + str;
		}

		return str;
	}

	// -----------------------------------------------------------------------
	// Event handling methods echoing Choice and List

	transient ItemListener itemListener;

	transient ActionListener actionListener;

	// ----------------------------------------------------

	public synchronized void addItemListener(ItemListener l) {

		// Item events are enabled only once a listener exists.
		itemListener = AWTEventMulticaster.add(itemListener, l);

		enableEvents(AWTEvent.ITEM_EVENT_MASK);
	}

	// ----------------------------------------------------

	public synchronized void removeItemListener(ItemListener l) {

		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}

	// ----------------------------------------------------

	public synchronized void addActionListener(ActionListener l) {

		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	// ----------------------------------------------------

	public synchronized void removeActionListener(ActionListener l) {

		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

}
