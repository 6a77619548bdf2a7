package com.pritazo;

/**
 * Listener that does not carry any information about an event.
 */
public interface EventCallback extends java.util.EventListener {
	/**
	 * Called without event data.
	 *
	 */
	void fire();
}
