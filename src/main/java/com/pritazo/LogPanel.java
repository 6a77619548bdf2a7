package com.pritazo;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LogPanel extends Panel implements ActionListener {
    EventForwarder source = null;
    ObjectList history;
    List entryList;
    Button eraseButton;
    /**
     * Guards against re-entry. An addEntry call made while another is running on the same thread
     * is dropped.
     */
    boolean adding=false;

    public LogPanel() {
        setLayout(new BorderLayout());

        Panel buttonPanel     = new Panel();

        eraseButton  = new Button("Erase");

        eraseButton.addActionListener(this);

        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(eraseButton);

        history   = new ObjectList();
        entryList = new List();

        add(buttonPanel, BorderLayout.NORTH);
        add(entryList, BorderLayout.CENTER);
    }

    public synchronized void addEntry(Object entry) {
        if (adding)
            return;
        adding=true;

        // history and entryList are added to and cleared together, so their indices stay aligned.
        history.add(entry);
        entryList.add(""+entry);

        int n=entryList.getItemCount();

        // Scrolls to the newest entry.
        entryList.makeVisible(n-1);
        adding=false;
    }


    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == eraseButton) {
            history.clear();
            entryList.removeAll();
        }
    }

}
