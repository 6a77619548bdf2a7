package com.pritazo;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class MessageDialog extends Dialog {

	/**
	 * Keeps a "don't ask again" checkbox state in the settings under the given key. The stored
	 * value is "true" or "false", and only an exact "true" reads as checked.
	 */
	public static class DontAskOption
	{
		PritaZoImpl.Settings settings;
		String key;
		boolean checked;
		public DontAskOption(PritaZoImpl.Settings s, String key)
		{
			settings = s;
			this.key = key;
			if (settings.getValueOr(this.key, "").equals("true"))
				checked = true;
			else
				checked = false;
		}
		public void setChecked(boolean b)
		{
			checked = b;
			// Writes through to the settings at once on every change.
			settings.setValue(key, checked ? "true" : "false");
		}
	}
	
    /**
     * Set only by dismiss() when the source is the default button; closing the window leaves it
     * false.
     */
    public boolean confirmed = false;
    public Button defaultButton = null;
    public ActionListener buttonListener = new ButtonListener();
    
    public MessageDialog(Frame owner, String title, boolean isModal)
    {
    	super(owner, title, isModal);
    	
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) { 
                    setVisible(false); dispose();
                    }
                });
        enableEvents(0L);
    }
    
    /**
     * One listener serves every button. It climbs the parents from the clicked button to the
     * enclosing MessageDialog, so buttons nested in panels still find it.
     */
    class ButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e)
        {
            Component o = (Component)e.getSource();
            while (o != null) {
                if ((o instanceof MessageDialog)) {
                    ((MessageDialog)o).dismiss((Component)e.getSource());
                    break;
                    }
                else
                    o = o.getParent();
                }
            }
    	}
    
    /**
     * Any component other than defaultButton dismisses the dialog without confirming.
     */
    void dismiss(Component cmp)
    {
        if (cmp == defaultButton)
            confirmed = true;
        setVisible(false);
        dispose();
    	}
    
    /**
     * Centers the window by its preferred size and clamps to the top-left corner when it is larger
     * than the screen. With a 1024x768 screen and a 1200x400 window, x = -88 becomes 0 and y =
     * 184.
     */
    public static void centerOnScreen(Window frame)
    {   
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = frame.getPreferredSize();
        
        Log.logAtLevel(4096, 
                        "MD CS "+screen+" "+size); 
        
        int x = (screen.width - size.width) / 2;
        int y = (screen.height - size.height) / 2;
        
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        
        frame.setLocation(x, y);
    	}
    
    /**
     * Adds one Label per line of the message, split on "\n", in a GridLayout with one row per
     * line. For example, "a\nb\n" gives 3 rows: "a", "b" and an empty last row. A message without
     * newlines gives one row.
     */
    static void fillLabels(Panel p, String message)
    {
        int lineCount = 1;
        int ind = 0;
        for(;;)
        {
            ind = message.indexOf("\n", ind);
            if(ind < 0) break;
            lineCount += 1;
            // Step past the newline found, so the next indexOf does not find it again.
            ind += 1;   
            }
        // Clears the panel first, so it can be refilled with a new message.
        p.removeAll();
        p.setLayout(new GridLayout(lineCount, 1));
        ind = 0;
        for(;;)
        {
            int ind2 = message.indexOf("\n", ind);
            String chunk;
            if(ind2 < 0)
                chunk = message.substring(ind);
            else
                chunk = message.substring(ind, ind2);
            Label label = new Label(chunk);
            p.add(label);
            if( ind2 < 0 )
                break;
            ind = ind2+1;   
            }
        }
    
    public static boolean showMessage(Frame owner, String message, String caption, boolean isQ)
    {
    	return showOptionMessage(owner, message, caption, isQ, null, null);
    	}
    
    /**
     * Shows a modal message box and returns true only if its default button (OK or Yes) dismissed
     * it. If dontAskOpt is given, the checkbox state is saved back to it when the dialog closes,
     * whichever way it was closed.
     */
    public static boolean showOptionMessage(Frame owner, String message, String caption, boolean isQ,
    										DontAskOption dontAskOpt, String dontAskMsg)
    {
        Log.logAtLevel(4096, "MB "+owner+" "+message);
        
        MessageDialog dialog = new MessageDialog(owner, caption, true);
        
        dialog.setLayout(new BorderLayout());

        Panel labelPan = new Panel();
        fillLabels(labelPan, message);
        if (owner instanceof UntitledMainFrame)
        {
            if(EventMonitor.queueMonitor != null  )
            {
                EventQueue evtQ = EventMonitor.queueMonitor.getEventQueue();
                if(evtQ != null)
                {
                    Log.logAtLevel(4096, "MDPQ");
                    evtQ.postEvent(new SpyEvent(owner));
                    }
                }
            dialog.dispose();
            dialog = null;
            }
        // When the owner is an UntitledMainFrame, no dialog is shown. A SpyEvent for the owner is
        // posted to the monitored queue, if there is one, and the result is false.
        if (dialog == null) return false;
        
        Checkbox dontAskToggle = null;
        
        if (dontAskOpt != null)
        {
        	Panel outer = new Panel();
        	outer.setLayout(new BorderLayout());
        	outer.add(labelPan, BorderLayout.CENTER);
        	dontAskToggle = new Checkbox(dontAskMsg, dontAskOpt.checked);
        	outer.add(dontAskToggle, BorderLayout.SOUTH);
        	dialog.add(outer);
        }
        else
        	dialog.add(labelPan);
        
        Panel buttonPan = new Panel();
        buttonPan.setLayout(new FlowLayout());
        
        if (isQ)
        {
            Button b = new Button("Yes");
            b.addActionListener(dialog.buttonListener);
            Button b2 = new Button("No");
            b2.addActionListener(dialog.buttonListener);
            buttonPan.add(b);
            buttonPan.add(b2);
            // Yes is the default button, so Yes returns true and No returns false.
            dialog.defaultButton = b;
        } else {
            Button b = new Button("OK");
            b.addActionListener(dialog.buttonListener);
            buttonPan.add(b);
            dialog.defaultButton = b;
        	}
        
        dialog.add(buttonPan, BorderLayout.SOUTH);
        dialog.pack();

        centerOnScreen(dialog);
        Log.logAtLevel(4096, "MB show "+dialog);
        // show() on a modal dialog blocks until it is dismissed, so the checkbox state and
        // confirmed are final when read below.
        dialog.show();
        if (dontAskToggle != null)
	        	dontAskOpt.setChecked(dontAskToggle.getState());
        return dialog.confirmed;
        }
    }
