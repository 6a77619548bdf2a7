/*
 * An AWTEvent that carries an ActionTimer as its source, with the fixed id 9776.
 */
package com.pritazo;

import java.awt.AWTEvent;

class TimerEvent extends AWTEvent
{
	public TimerEvent(ActionTimer timer)
	{
		super(timer, EVENT_ID);
	}

	public static final int EVENT_ID = 9776;
}
