package com.pritazo;

public class ContextProvider implements SwingLoader.UiFactory
{
    // one shared UI instance
    protected static ListenerRegistry cachedInstance = null;
    
	/**
	 * Creates the ListenerRegistry on the first call; every later call returns that same instance.
	 */
	public ListenerRegistry createMainView()
	{
		// return one constant UI here
		if (cachedInstance == null)
			cachedInstance = new ListenerRegistry();
		return cachedInstance;
	}

	public EventForwarder createDetailView()
	{
		return new EventForwarder();
	}

	
}
