package com.pritazo;

public class ContextProvider implements SwingLoader.UiFactory
{
    // one shared registry instance
    protected static ListenerRegistry cachedInstance = null;
    
	/**
	 * Creates the ListenerRegistry on the first call; every later call returns that same instance.
	 */
	public ListenerRegistry getListenerRegistry()
	{
		// return one constant registry here
		if (cachedInstance == null)
			cachedInstance = new ListenerRegistry();
		return cachedInstance;
	}

	public EventForwarder createEventForwarder()
	{
		return new EventForwarder();
	}

	
}
