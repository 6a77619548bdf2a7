/*
 * Tracks the application's top-level windows and dialogs, the last mouse position and a FIFO of
 * AWT events, all in static state shared by every instance. dispatchEvent filters incoming events
 * and appends them through enqueueEvent to a linked list guarded by eventLock, for the dispatcher
 * thread started by the first constructor. isInitialized must run before the input-handler
 * methods, because it loads the queue monitor they call. addWindow and removeWindow keep
 * windowList and notify windowTracker, and the first tracked window fires the activation callbacks
 * once. findComponentAt hit-tests a screen point against the tracked windows.
 */
package com.pritazo;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

public class EventMonitor
{
	/**
	 * Set by initMonitor to the first queue monitor class that loads and reports itself active, or
	 * left null when none does.
	 */
	public static EventQueueProvider queueMonitor;
	/**
	 * Filled only when initMonitor fails, with the text it also logs.
	 */
	public static String errorMessage;

	/**
	 * The most recently constructed instance; removeWindow calls saveReport through it and skips
	 * the save while it is null.
	 */
	static EventMonitor instance = null;
	static PritaZoImpl host = null;
	/**
	 * Top-level containers found by addWindow, without duplicates; every read and write
	 * synchronizes on the Vector itself.
	 */
	static Vector windowList = new Vector();
	static Window activeWindow = null;

	static Point mouseLocation = null;
	/**
	 * Source of the last mouse event seen by updateMouseLocation, used by findComponentAt as a
	 * first place to search.
	 */
	static Component lastComponent = null;
	static EventCallback activationListener = null;
	static ComponentTreeListener windowTracker = null;
	static MouseMotionListener mouseMotionListener = null;

	/**
	 * While non-null, dispatchEvent queues every event, not just the lifecycle, motion and focus
	 * ones.
	 */
	static SpyEventListener inputHandler = null;
	/**
	 * Once true, activateOnce no longer fires activationListener.
	 */
	static boolean initialized = false;
	/**
	 * Head of a singly linked FIFO of pending events, read and written only while holding
	 * eventLock.
	 */
	static EventNode eventQueueHead = null;

	private static EventDispatcher monitorThread = null;
	static Object eventLock = new Object();

	public static char xorKey = (char)0x95;
	static int[] encodedBytes =
	{
		0x6e, 0xe0, 0xe4, 0x24, 0x59, 0xba, 0x2b, 0x85, 0xaf, 0x5e, 0x09, 0xcd, 0xea, 0xa4, 0xa8,
		0x7e, 0x78, 0xe5, 0xd7, 0xde, 0xca, 0x2e, 0xce, 0x3e, 0x71, 0xfd, 0x26, 0xd6, 0x40, 0x58,
		0x79, 0xc8, 0x03, 0x76, 0x41, 0x6b, 0xc0, 0xb7, 0xd1, 0x4a, 0x23, 0x0d, 0xd4, 0x36, 0xb5,
		0x3a, 0x02, 0x7c, 0x2f, 0x73, 0x8e, 0xa6, 0x4b, 0x01, 0x27, 0x70, 0xf1, 0x15, 0x84, 0x08,
		0xbe, 0x77, 0x54, 0xd9, 0x19, 0x45, 0x22, 0x8b, 0x82, 0xf2, 0xbb, 0xe6, 0xed, 0xad, 0x5c,
		0xfb, 0x1a, 0x6f, 0x67, 0x2c, 0x16, 0x0f, 0x6c, 0xc5, 0x52, 0xaa, 0x92, 0x25, 0x50, 0x11,
		0x3c, 0xf6, 0xa1, 0x9b, 0x29, 0x07, 0x3d, 0xa7, 0xbd, 0xd2, 0x9e, 0x00, 0xb1, 0x5a, 0xfe,
		0x9c, 0xf4, 0xbc, 0xe8, 0xef, 0x38, 0xd5, 0xf8, 0xa3, 0x69, 0x98, 0x4e, 0xac, 0x0a, 0x61,
		0x1e, 0xdf, 0x31, 0x91, 0xc2, 0xf7, 0x4d, 0x10, 0xcc, 0x37, 0xb8, 0xcf, 0xf9, 0x8d, 0x95,
		0xee, 0xe3, 0x81, 0x42, 0x65, 0x93, 0x49, 0xa9, 0xf3, 0x97, 0x7f, 0xc7, 0x46, 0x90, 0x3f,
		0xd3, 0x28, 0xb6, 0xe2, 0x0e, 0x04, 0x1c, 0xcb, 0xc6, 0x20, 0x43, 0x3b, 0xe1, 0x53, 0x72,
		0xb0, 0x1d, 0x86, 0xa2, 0x5f, 0xae, 0x80, 0x83, 0xd8, 0x5d, 0x51, 0xfa, 0x87, 0x35, 0x62,
		0xdd, 0x7a, 0xec, 0xdc, 0xff, 0x05, 0x1f, 0x55, 0x14, 0x88, 0x06, 0xab, 0x9d, 0x56, 0x30,
		0xe7, 0xda, 0x0c, 0x21, 0x66, 0xdb, 0x75, 0xe9, 0x1b, 0x17, 0x34, 0x2a, 0x44, 0x6d, 0x39,
		0xc9, 0x9a, 0x4c, 0x32, 0x12, 0x64, 0xd0, 0x47, 0x7b, 0x2d, 0x13, 0xc4, 0x48, 0x89, 0x94,
		0x4f, 0x8c, 0x9f, 0xa0, 0x33, 0xc1, 0xf5, 0x63, 0xb4, 0xa5, 0x68, 0x18, 0xf0, 0x99, 0xc3,
		0xb2, 0x74, 0x8f, 0x8a, 0xb3, 0x0b, 0x7d, 0xb9, 0xbf, 0x96, 0x6a, 0x60, 0x57, 0xeb, 0x5b,
		0xfc
	};

	public EventMonitor(PritaZoImpl host)
	{
		// Each new instance replaces host and instance for all static code.
		EventMonitor.host = host;
		instance = this;

		// a single dispatch thread is shared by all instances
		if (monitorThread == null)
		{
			monitorThread = new EventDispatcher("EventQueueMonitor-ComponentEvtDispatch");
			monitorThread.start();
		}
	}
	
	public static int[] getEncodedBytes() { return encodedBytes; }

	// decodes the XOR-encoded message table in place
	static void decodeStrings()
	{
		// Each table entry must still be an int array, so this may run only once; afterwards the
		// table holds Strings and the cast below would fail.
		String[] defaultMessages = new String[MessageIds.messageTable.length];

		for (int i=0; i < MessageIds.messageTable.length; i++)
		{
			int[] bytes = (int[])(MessageIds.messageTable[i]);
			int messageLength = bytes.length;
			StringBuffer s = new StringBuffer(messageLength);

			for (int j=0; j < messageLength; j++)
				s.append( (char)(bytes[j] ^ xorKey) );
				
			defaultMessages[i] = s.toString();
		}
		
		MessageIds.messageTable = defaultMessages;
	}
	
	static void enqueueEvent(AWTEvent e)
	{
		synchronized (eventLock)
		{
			EventNode n = new EventNode(e);

			if (eventQueueHead == null)
			{
				eventQueueHead = n;
			}
			else
			{
				// Appending walks from the head to the tail each time, so the cost grows with the
				// number of pending events.
				EventNode scan = eventQueueHead;

				while (scan.next != null)
					scan = scan.next;

				scan.next = n;
			}

			// Wakes any thread waiting on eventLock so that it sees the new node.
			eventLock.notifyAll();
		}
	}

	/**
	 * Writes the three dialog values, one per line, to the file named by detach(), then verifies
	 * them; only a successful verification returns true and sets the host's initialized flag. A
	 * null dialog, a null value, a null file name, a failed verification or any Throwable gives
	 * false.
	 */
	boolean saveReport(RegistrationDialog dlg)
	{
		try
		{
			if (dlg != null  &&  dlg.licenseeValue != null  &&  dlg.companyValue != null  &&  dlg.keyValue != null)
			{
				String fname = ComponentTracker.getController().detach();
				if (fname == null)
					return false;

				PrintWriter pw = new PrintWriter(new FileWriter(fname));
				pw.println(dlg.licenseeValue);
				pw.println(dlg.companyValue);
				pw.println(dlg.keyValue);
				pw.close();

				// now, verify the newly entered key to make sure that everything is OK
				if (!TreeCanvas.verify(dlg.licenseeValue, dlg.companyValue, dlg.keyValue, null))
					return false;

				// successful verification
				PritaZoImpl.initialized = true;
				return true;
			}

			return false;
		}
		catch (Throwable e)
		{
			return false;
		}
	}

	/**
	 * Returns true only when this call adds a new top-level container to windowList.
	 */
	static boolean addWindow(Component c)
	{
		if (c == null)
			return false;

		// walk up the parent chain to the top-level window or dialog
		Container parent = c.getParent();

		// A plain component climbs to its parent, so a button inside a panel inside a frame
		// recurses twice and ends at the frame.
		if ( ! (c instanceof Window)  &&  parent != null)
			return addWindow( parent );

		// A Dialog stops the climb even when it has a parent, while any other Window with a parent
		// keeps climbing.
		if ((c instanceof Dialog))
			parent = (Container)c;
		else if (parent != null)
			return addWindow( parent );

		// Reached only when there is no parent above c, so c itself is the top of the chain.
		if (parent == null)
			parent = (Container)c;

		// windows that are already tracked are ignored
		synchronized (windowList)
		{
			if (parent != null  &&  ! windowList.contains(parent))
			{
				windowList.addElement(parent);

				if (windowTracker != null)
					windowTracker.onComponentAdded((Window)parent);

				activateIfWindows();
				return true;
			}
		}

		return false;
	}

	/**
	 * A saved RegistrationDialog first has its values saved and verified, and each open
	 * AboutDialog is sent an event reporting the result.
	 */
	static void removeWindow(Component window)
	{
		if (window instanceof RegistrationDialog)
			if (((RegistrationDialog)window).saved)
			{
				boolean success = false;
				if (instance != null)
					success = instance.saveReport((RegistrationDialog)window);

				// notify every open 'About' dialog of the registration result
				synchronized (windowList)
				{
					for (int j=0; j < windowList.size(); j++)
					{
						Object o = windowList.elementAt(j);
						if (o instanceof AboutDialog)
						{
							AboutDialog about = (AboutDialog)o;
							ActionEvent evt = null;

							// On success each dialog gets a CommandEvent, otherwise a
							// RegisterEvent, both built on its moreButton.
							if (success)
								evt = new CommandEvent(about.moreButton);
							else
								evt = new RegisterEvent(about.moreButton);

							queueMonitor.getEventQueue().postEvent(evt);
						}
					}
				}
			}

		// The tracker is told only when the window really was in the list, so removing an
		// untracked component does nothing more.
		synchronized (windowList)
		{
			if (windowList.contains(window))
			{
				windowList.removeElement(window);

				if (windowTracker != null)
					windowTracker.onComponentRemoved(window);
			}
		}
	}

	static void updateMouseLocation(MouseEvent e)
	{
		Point oldLoc = mouseLocation;

		try
		{
			Point pt = e.getPoint();
			lastComponent = (Component)e.getSource();

			// convert the event point to screen coordinates
			mouseLocation = lastComponent.getLocationOnScreen();
			// A component at screen (100,50) with an event at (10,5) gives (110,55).
			mouseLocation.translate(pt.x, pt.y);
		}
		catch (Exception ee)
		{
			// If the screen location cannot be read, for example while the component is not
			// showing, the previous mouse location is kept.
			mouseLocation = oldLoc;
		}
	}

	// posts a AWTEvent to the 'to be dispatched' thread
	static void dispatchEvent(AWTEvent e)
	{
		if (EventMonitor.inputHandler != null)
		{
			// we are in a 'blocking' mode - push all events to the dispatch thread
			enqueueEvent(e);
			return;
		}

		// Without an input handler, only these ids are queued and every other event is dropped.
		int id = e.getID();

		switch (id)
		{
			// window and component lifecycle events
			case ComponentEvent.COMPONENT_HIDDEN:
			case WindowEvent.WINDOW_OPENED:
			case WindowEvent.WINDOW_CLOSED:
			case WindowEvent.WINDOW_ACTIVATED:
			case WindowEvent.WINDOW_DEACTIVATED:
			// mouse motion and focus events
			case MouseEvent.MOUSE_MOVED:
			case MouseEvent.MOUSE_DRAGGED:
			case FocusEvent.FOCUS_GAINED:
				enqueueEvent(e);
				break;

			default:
				break; // do nothing
		}
	}

	/**
	 * Takes x and y in the parent's own coordinates and returns the first showing child, in index
	 * order, that contains the point; returns the parent if no child does, and null if the point
	 * lies outside the parent.
	 */
	static synchronized Component findChildAt(Container parent, int x, int y)
	{
		if ( ! parent.contains(x,y))
			return null;

		int count = parent.getComponentCount();
		Component child = null;
		
		for (int i=0; i < count; i++)
		{
			child = parent.getComponent(i);
			if (child != null  &&  child.isShowing())
			{
				Point loc = child.getLocation();
				// The point is shifted into the child's coordinates: a child at (20,30) is tested
				// with (5,10) for the point (25,40).
				if (child.contains(x - loc.x, y - loc.y))
					return child;
			}
		}

		// no child is appropriate for the (x,y) point; it must belong to the container
		return parent;
	}

	/**
	 * Takes pt in screen coordinates and descends one level per call; a container that is not
	 * showing gives null.
	 */
	static synchronized Component findDeepChildAt(Container root, Point pt)
	{
		if ( ! root.isShowing() )
			return null;

		Point rootLoc = root.getLocationOnScreen();
		Point localPoint = new Point(pt.x - rootLoc.x, pt.y - rootLoc.y);
		Component result = findChildAt(root, localPoint.x, localPoint.y);

		// pt stays in screen coordinates across the recursion, and a result equal to root ends the
		// descent.
		if (result != root  &&  (result instanceof Container))
			return EventMonitor.findDeepChildAt((Container)result, pt);
		else
			return result;
	}

	/**
	 *	Recursively finds a visible AWT Component of the application that contains the specified point.
     *	The point is specified in screen pixels and DOES NOT have to be within the root PritaZo dialog.
	 */
	static public Object findComponentAt(Point pt)
	{
		Window window = getActiveWindow();
		Component result = null;
		Window[] windows = getWindows();

		if (pt == null)
			return null;

		if (window != null)
			result = findDeepChildAt(window, pt);

		// A hit inside the root of the last mouse source wins over the active-window result.
		if (lastComponent != null)
		{
			Component hit = findDeepChildAt( ComponentUtils.getRootContainer(lastComponent), pt);
			if (hit != null)
				return hit;
		}

		// The tracked windows are searched in list order only when nothing else matched.
		if (result == null)
		{
			for (int i=0; i < windows.length; i++)
			{
				result = findDeepChildAt(windows[i], pt);
				if (result != null)
					return result;
			}
		}

		return result;
	}

	/**
	 * Fires activationListener on the first call only; later calls do nothing until initialized is
	 * cleared.
	 */
	static void activateOnce()
	{
		if ( ! initialized)
		{
			initialized = true;
			if (activationListener != null) activationListener.fire();
		}
	}

	static void onWindowActivated()
	{
		Log.logAtLevel(64, "EventQueueMonitor.onWindowActivated " + initialized + " " + activationListener);

		activateOnce();

		if (queueMonitor != null)
			queueMonitor.flushEvents();
	}

	static void activateIfWindows()
	{
		synchronized (windowList) {
			if (windowList.size() > 0)
				activateOnce();
		}
	}

	// queue monitor implementations, tried in this order
	static final String[] queueMonitorClassNames = { 
			"com.pritazo.PritaZoQueueMonitor12",
			"com.pritazo.PritaZoQueueMonitorMS",
			"com.pritazo.PritaZoQueueMonitor11"	};

	static final String[] queueMonitorJdkNames = { "JDK 1.2", "MS JVM", "JDK 1.1" };

	/**
	 * Returns true as soon as a candidate loads and reports itself active; a candidate that fails
	 * to load or reports inactive is logged and the next is tried.
	 */
	static boolean initMonitor()
	{
		queueMonitor = null;

		for (int i = 0; i < queueMonitorClassNames.length; i++)
		{
			String className = queueMonitorClassNames[i];
			String jdkName = queueMonitorJdkNames[i];

			try {

				// Reflection keeps a candidate that cannot load from stopping the others from
				// being tried.
				queueMonitor = (EventQueueProvider) java.lang.Class.forName(className).newInstance();

			}catch(Throwable e) {

				Log.logAtLevel(4096, "PritaZo Warning:  Exception " + e + "from Class.forName(" + className + ");"); 

			}

			if (queueMonitor != null)
			{
				if (queueMonitor.isActive())
				{
					Log.logAtLevel(1, "PritaZo: " + jdkName + " support initialized OK");
					return true;
				}

				Log.logAtLevel(4096, "PritaZo Warning: " + className + ".Initialize failed");
			}
		}

		// no queue monitor could be loaded; an inactive one is not kept
		queueMonitor = null;
		String errMsg = "PritaZo error: Failed to instantiate JDK support.\n";

		// The comparison is on strings, so "1.1.8" sorts before "1.2" and gets the properties-file
		// hint.
		if (System.getProperty("java.version").compareTo("1.2") < 0)
			errMsg += "If you using a standard 1.1 JDK,\n"
				+ "please make sure that there is a line:\nAWT.EventQueueClass=com.pritazo.PritaZoQueueMonitor11\n"
				+ "in the file " + PritaZoQueueMonitor11.AWTPropertiesPath();
		else
			errMsg += "Please, make sure that you are using a standard JDK 1.1.2 or higher";

		Log.logAtLevel(2, errMsg);
		errorMessage = errMsg;
		// Set so that the spy window comes up at once with the error text.
		initialized = true;

		return false;
	}

	public static boolean isInitialized()
	{
		// Loads the queue monitor on first call. A failed load still counts as initialized, so
		// that the spy window shows errorMessage.
		if (queueMonitor == null)
			initMonitor();

		return initialized;
	}

	public static void addActivationListener(EventCallback cb)
	{
		// Loads the queue monitor first, so that a failed load has already set initialized before
		// the listener is added.
		isInitialized();
		activationListener = (EventCallback)EventMulticaster.addListeners(activationListener, cb);
	}

	public static void removeActivationListener(EventCallback cb)
	{
		activationListener = (EventCallback)ListenerMulticaster.removeListeners(activationListener, cb);
	}

	public static void addWindowTracker(ComponentTreeListener listener)
	{
		windowTracker = (ComponentTreeListener)EventMulticaster.addListeners(windowTracker, listener);
	}

	public static void removeWindowTracker(ComponentTreeListener listener)
	{
		windowTracker = (ComponentTreeListener)ListenerMulticaster.removeListeners(windowTracker, listener);
	}

	public static void addInputHandler(SpyEventListener handler)
	{
		// The first handler switches the queue monitor into blocking mode; queueMonitor must
		// already be loaded or this call fails.
		if (inputHandler == null)
		{
			queueMonitor.requestBlocking(true);
		}

		inputHandler = (SpyEventListener)EventMulticaster.addListeners(inputHandler, handler);
	}

	public static void removeInputHandler(SpyEventListener handler)
	{
		inputHandler = (SpyEventListener)ListenerMulticaster.removeListeners(inputHandler, handler);

		// Blocking mode ends only when the last handler is removed.
		if (inputHandler == null)
		{
			queueMonitor.requestBlocking(false);
		}
	}

	/**
	 *	Returns the last reported location of the mouse pointer, in screen coordinates.
	 *
	 *	@return A Point object, specifying (x,y) coordinates of the mouse pointer, or null if none has been recorded yet
	 */
	public static Point getMouseLocation()
	{
		return mouseLocation;
	}

	/**
	 * Returns a snapshot taken under the list lock, as an empty array when no window is tracked,
	 * never null.
	 */
	public static Window[] getWindows()
	{
		synchronized (windowList)
		{
			int count = windowList.size();
			
			if (count > 0)
			{
				Window[] windows = new Window[ count ];

				for (int i=0; i < count; i++)
					windows[i] = (Window)windowList.elementAt(i);

				return windows;
			}
			else
			{
				return new Window[0];
			}
		}
	}

	public static Window getActiveWindow()
	{
		return activeWindow;
	}
}
