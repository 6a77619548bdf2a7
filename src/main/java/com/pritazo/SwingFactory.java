package com.pritazo;

/** Factory to create main and detail views for Swing-based PritaZo GUI */
public class SwingFactory implements SwingLoader.UiFactory {    
    protected static ListenerRegistry sharedUi = null;
    
    /**
     * Created once, on the first call, and shared by every caller; each detail view is new.
     */
    public ListenerRegistry createMainView() {
	if ( sharedUi == null) sharedUi = new EventListenerTable();
	return sharedUi;
    }
    public EventForwarder createDetailView() {
	return new SwingWidgets();
    }
}
