/*
 * An ActionEvent with an empty command, which AboutDialog.handleAction recognizes by its type.
 */
package com.pritazo;

import java.awt.event.ActionEvent;

class RegisterEvent extends ActionEvent
{
	public RegisterEvent(Object source)
	{
		super(source, ActionEvent.ACTION_PERFORMED, "");
	}
}
