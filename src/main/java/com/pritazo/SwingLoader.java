/*
 * Lazily creates and caches one UiFactory. It first loads the SwingFactory class by reflection and
 * calls getListenerRegistry as a probe. Any throwable from either step is logged, and the factory
 * falls back to a ContextProvider.
 */
package com.pritazo;

public class SwingLoader {
    static  UiFactory factory= null;

    interface UiFactory {
	public ListenerRegistry getListenerRegistry();
	public EventForwarder createEventForwarder();
    };

    public static UiFactory getFactory() {
	if(factory != null) {
	    return factory;
	}

	String c = "com.pritazo.SwingFactory";
	try {
	    factory = (UiFactory) Class.forName(c).newInstance();
	    factory.getListenerRegistry();
	} catch(Throwable e) {
	    Log.logAtLevel(2, 
			   "Exception "+e+"while trying to load Swing support");
	    factory = null;
	}

	if(factory == null) {
	    factory = new ContextProvider();
	}

	return factory;
    }
}
