package com.pritazo;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *A dialog to enter or update registration data.
 */
class RegistrationDialog extends MessageDialog {
	/**
	 * Input fields for licensee, company and registration key.
	 */
	TextField licenseeField, companyField, keyField;
	Button cancelButton;
	/**
	 * Settings object updated when OK is pressed.
	 */
	PritaZoImpl settings;
	/**
	 * Returned values for licensee name.
	 */
	String licenseeValue; 
	/**
	 * Returned values for company name.
	 */
	String companyValue; 
	/**
	 * Returned values for key
	 */
	String keyValue;
	/**
	 * True once OK has saved the fields.
	 */
	boolean saved = false;

	public RegistrationDialog(Frame parent, PritaZoImpl setup) {
		super(parent, "PritaZo registration information", true);
		settings = setup;
		this.setLayout(new BorderLayout());
		this.setBackground(Color.lightGray);
		Container cont2 = new Panel();
		// Both grids have three rows filled in the same order, so each label lines up with its
		// field.
		cont2.setLayout(new GridLayout(3,1));
		Container cont3 = new Panel();
		cont3.setLayout(new GridLayout(3,1));
		licenseeField = new TextField();
		companyField = new TextField();
		keyField = new TextField();
		licenseeField.setColumns(60);
		companyField.setColumns(60);
		keyField.setColumns(60);
		cont3.add(new Label("Licensee:", Label.RIGHT));
		cont3.add(new Label("Company:", Label.RIGHT));
		cont3.add(new Label("Registration Key:", Label.RIGHT));
		cont2.add(licenseeField);
		cont2.add(companyField);
		cont2.add(keyField);
		// The licensee and company fields start from the saved settings; the key field always
		// starts blank.
		licenseeField.setText(settings.lastPath != null? settings.lastPath: "");
		companyField.setText(settings.lastName != null? settings.lastName: "");
		keyField.setText("");
		this.add(new Label("For information how to register PritaZo, please look in readme.txt"), BorderLayout.NORTH);
		this.add(cont3, BorderLayout.WEST);
		this.add(cont2, BorderLayout.EAST);
		Container cont4 = new Panel();
		cont4.setLayout(new FlowLayout());
		defaultButton = new Button("    OK    ");
		defaultButton.addActionListener(buttonListener);
		defaultButton.addActionListener(
			new ActionListener () {
				public void actionPerformed (ActionEvent ev) {
					saveFields();
				}
			}
		);
		cancelButton = new Button("Cancel");
		// Cancel gets only the common button listener, so the settings change only when OK is
		// pressed.
		cancelButton.addActionListener(buttonListener);

		cont4.add(defaultButton);	
		cont4.add(cancelButton);
		this.add(cont4, BorderLayout.SOUTH);	
		this.pack();
		centerOnScreen(this);
	}
	void saveFields() {
		// The chained assignments store each text both in this dialog and in settings; the key
		// goes into settings.lastLabel.
		licenseeValue = settings.lastPath = licenseeField.getText();
		companyValue = settings.lastName = companyField.getText();
		keyValue = settings.lastLabel = keyField.getText();
		saved = true;
	}
}
