/*
 * Builds a modal dialog with fixed text lines, a panel showing the last path, name and label from
 * the settings object, and a button column on the right. PritaZoImpl.initialized decides whether
 * the extra button appears and which rows the info panel gets. The constructor builds the
 * components, packs the dialog and centers it on screen. handleAction later rebuilds the info
 * panel and shows a message, shows a different message, or opens a RegistrationDialog, depending
 * on the event type.
 */
package com.pritazo;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutDialog extends MessageDialog
{
	Frame 			frame;					// parent frame
	PritaZoImpl		settings;
	Button			moreButton;
	Button			secondaryButton;
	String			message = null;
	Panel			contentPanel;
	Panel			infoPanel;
	
	public AboutDialog(Frame parent, PritaZoImpl settings)
	{
		super(parent, MessageIds.getMessage(1), true);

		frame = parent;
		this.settings = settings;

		buildUi();
		
		pack();
		Dimension d1 = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension d = getPreferredSize();
		// pack() must run first so the preferred size is final. For a 1024x768 screen and a
		// 400x300 dialog the origin is (312, 234); a dialog larger than the screen gets a negative
		// origin.
		setLocation((d1.width - d.width)/ 2, (d1.height - d.height) / 2);
		
		Log.logAtLevel(4096, "AD " + this);
	}
	
	void buildUi()
	{
		Panel p;
		
		setLayout(new BorderLayout());
		setBackground(Color.lightGray);
		
		contentPanel = new Panel();
		contentPanel.setLayout(new BorderLayout(3, 10));
		
		Label l;
		l = new Label(MessageIds.getMessage(0), Label.CENTER);
		l.setFont(new Font("SansSerif", Font.BOLD, 25));
		contentPanel.add(l, "North");

		p = new BevelPanel(false);
		// Seven rows match the seven labels added below, and the two empty labels act as blank
		// spacer rows.
		p.setLayout(new GridLayout(7, 1));
		
		p.add(new Label(MessageIds.getMessage(2), Label.CENTER));
		p.add(new Label("", Label.CENTER));
		p.add(new Label(MessageIds.getMessage(3), Label.CENTER));
		p.add(new Label(MessageIds.getMessage(4), Label.CENTER));
		p.add(new Label("", Label.CENTER));
		p.add(new Label(MessageIds.getMessage(5), Label.CENTER));
		p.add(new Label(MessageIds.getMessage(6), Label.CENTER));

		Panel p1 = new Panel();
		p1.setLayout(new BorderLayout());
		p1.add(p, "North");

		contentPanel.add(p1, "Center");

		infoPanel = createInfoPanel();
		contentPanel.add(infoPanel, "South");
		add(contentPanel, "Center");

		p = new Panel();
		// GridLayout ignores the "North" and "Center" strings passed to add, so cells fill in add
		// order and the default button sits above the more button.
		p.setLayout(new GridLayout(3, 1, 3, 3));
		
		defaultButton = new Button(MessageIds.getMessage(7));
		defaultButton.addActionListener(buttonListener);
		Panel p2 = new Panel();
		p2.setLayout(new FlowLayout());
		p2.add(defaultButton);

		p.add(p2, "North");
		
		// The more button exists only while PritaZoImpl.initialized is false.
		if (!PritaZoImpl.initialized)
		{
			moreButton = new Button(MessageIds.getMessage(8));
			p2 = new Panel();
			p2.setLayout(new FlowLayout());
			p2.add(moreButton);
			p.add(p2, "Center");
			
			moreButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					handleAction(e);
				}
			});
		}

		p2 = new Panel();
		p2.setLayout(new BorderLayout());
		p2.add(p, "North");
		add(p2, "East");
	}
		
	Panel createInfoPanel()
	{
		Panel p;
		
		boolean complete = PritaZoImpl.initialized;
		p = new BevelPanel(false);
		// The row count must match the labels added: initialized gives 1 + 3 = 4 rows, otherwise 3
		// + 4 = 7.
		int rows = complete ? 4 : 7;
		p.setLayout(new GridLayout(rows, 1));
		
		if (complete)
			p.add(new Label(MessageIds.getMessage(10), Label.CENTER));

		// A null setting shows only the message prefix rather than the text "null".
		p.add(new Label(MessageIds.getMessage(11) + ((settings.lastPath != null) ? settings.lastPath : ""), Label.LEFT));
		p.add(new Label(MessageIds.getMessage(12) + ((settings.lastName != null) ? settings.lastName : ""), Label.LEFT));
		p.add(new Label(MessageIds.getMessage(13) + ((settings.lastLabel != null) ? settings.lastLabel : ""), Label.LEFT));
		
		if (!complete)
		{
			p.add(new Label(MessageIds.getMessage(14), Label.LEFT));
			p.add(new Label(MessageIds.getMessage(15), Label.LEFT));
			p.add(new Label(MessageIds.getMessage(16), Label.LEFT));
			p.add(new Label(MessageIds.getMessage(17), Label.LEFT));
		}

		Panel p2 = new Panel();
		p2.setLayout(new BorderLayout());
		
		// Placing the grid at North keeps it at its preferred height instead of stretching it to
		// fill the space.
		p2.add(p, "North");
		return p2;
	}

	void handleAction(Object source)
	{
		// The more button passes its ActionEvent here, so the branch depends on the event's
		// runtime type; any event that is neither type opens a RegistrationDialog.
		if (source instanceof CommandEvent)
		{
			// BorderLayout lays out only the newest South component, but the old panel remains a
			// child of contentPanel, so it is hidden to keep it from showing. pack() then resizes
			// for the new row count.
			infoPanel.setVisible(false);
			infoPanel = createInfoPanel();
			contentPanel.add(infoPanel, "South");
			pack();
			MessageDialog.showMessage(frame, MessageIds.getMessage(18), MessageIds.getMessage(19), false);
		}
		else if (source instanceof RegisterEvent)
			MessageDialog.showMessage(frame, MessageIds.getMessage(20), MessageIds.getMessage(19), false);
		else
		{
			new RegistrationDialog(frame, settings).show();
		}
	}

	
}
