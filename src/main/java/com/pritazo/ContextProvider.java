package com.pritazo;

public class ContextProvider implements SwingLoader.UiFactory
{
    // one shared UI instance
    protected static Ui cachedInstance = null;
    
	/**
	 * Creates the Ui on the first call; every later call returns that same instance.
	 */
	public Ui createMainView()
	{
		// return one constant UI here
		if (cachedInstance == null)
			cachedInstance = new Ui();
		return cachedInstance;
	}

	public WidgetFactory createDetailView()
	{
		return new WidgetFactory();
	}

	
}
