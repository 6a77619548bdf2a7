package com.pritazo;

import java.awt.AWTEvent;
import java.util.EventListener;

/**
 *	Listener for generic AWT events.
 */
public interface SpyEventListener extends EventListener
{
	/**
	 * Any AWTEvent may arrive, so implementations check the id or class themselves.
	 */
	void onEvent(AWTEvent e);
}
