package com.pritazo;

import java.awt.event.ActionEvent;

// action event with an empty command string for the given source
class CommandEvent
	extends ActionEvent
	{
	public CommandEvent(Object source)
		{
		// Listeners calling getActionCommand() get an empty string, not null.
		super(source, ActionEvent.ACTION_PERFORMED, "");
		}
	}
