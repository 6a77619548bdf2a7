package com.pritazo;

/** Factory of the listener registry and event forwarders for Swing-based PritaZo GUI */
public class SwingFactory implements SwingLoader.UiFactory {    
    protected static ListenerRegistry sharedRegistry = null;
    
    /**
     * Created once, on the first call, and shared by every caller; each event forwarder is new.
     */
    public ListenerRegistry getListenerRegistry() {
	if ( sharedRegistry == null) sharedRegistry = new EventListenerTable();
	return sharedRegistry;
    }
    public EventForwarder createEventForwarder() {
	return new SwingWidgets();
    }
}
