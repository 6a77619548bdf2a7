package com.pritazo;

import java.awt.AWTEvent;

/**
 *	Generic event used for internal notifications.
 */
class SpyEvent extends AWTEvent
{
	public SpyEvent(Object target)
	{
		// Id is above AWTEvent.RESERVED_ID_MAX, clear of the built-in AWT event ids.
		super(target, EVENT_ID);
	}

	public static final int EVENT_ID = 11822;
}
