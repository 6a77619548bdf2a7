/*
 * Runs the main window. Once the event monitor is active (at once in the constructor, or later
 * through fire), createGUI loads settings from the jar's directory and shows a small frame with an
 * Init Spy button. Pressing that button runs startSpy, which swaps in the MainPanel and resizes
 * the frame. Window moves and resizes are stored under an Init or Frame prefix, and each real
 * change restarts the idle timer, which writes the settings to disk once 3000 ms pass without
 * further changes. Registry listeners for motion, keys and clicks restart the repaint timer or
 * turn off the finder button.
 */
package com.pritazo;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;

// Main PritaZo window
// Main control between the tree/mouse/event views and the component selector

public class PritaZoImpl
	implements MouseMotionListener, FocusListener, KeyListener,
			   ActionListener, EventCallback
{
	MainFrame        frame;
	static Frame     activeFrame = null;
	Dimension        minSize;
	MainPanel        spyPanel = null;
	Button           initButton;
	Panel            buttonPanel;
	boolean          spyStarted = false;
	/**
	 * Set while createGUI or startSpy build and place the frame, so saveWindowBounds stores
	 * nothing during that time.
	 */
	boolean          guiBusy = false;
	ActionTimer      repaintTimer;
	ActionTimer      idleTimer;
	boolean          shownNotified = false;
						// Path of the PritaZo jar and its directory
	static String    jarPath = null, installDir = null;
	Settings         settings = null;
	/**
	 * Copy of the settings as loaded at startup. hasChangedSettings compares against it, and
	 * saveSettings does not refresh it.
	 */
	Properties       savedSettings = null;
	long             lastActionTime = 0;
	CommandFile      propConfig = null;
	String           lastPath = null, lastName = null, lastLabel = null;

	static boolean   initialized = false;

	public PritaZoImpl(String jarPath) {
		// jarPath is static, so this assignment is shared by every instance and is read later by
		// createGUI.
		this.jarPath = jarPath;		// set path for Settings load/save
									// test if the event monitor is
									// already initialized
		new EventMonitor(this);
		// If the monitor is already active, the window is built now; otherwise fire builds it once
		// activation is reported.
		if (EventMonitor.isInitialized())
			createGUI();
		else
			EventMonitor.addActivationListener(this);
	}

						// Called once the event monitor is activated
	public void fire() {
		createGUI();
	}

						// Create initial window with the Init Spy button
	public void createGUI() {
		if (jarPath == null)
			jarPath = JarInstaller.findDefaultJar();
		Log.logAtLevel(4096, "PritaZoImpl.createGUI " + jarPath);
		// Without a jar path the install directory is unknown, so an error is shown and no frame
		// is built.
		if (jarPath == null) {
			String msg = "PritaZo error: failed to find pritazo*.jar"
						 + " or zip on the classpath:\n"
						 + System.getProperty("java.class.path");
			Log.logAtLevel(2, msg);
			MessageDialog.showMessage(new Frame(), msg, "PritaZo Error",
							 		  false);
			return;
		}
		File jarFile = new File(jarPath);
		installDir = jarFile.getParent();	// lookup settings in same dir

		settings = new Settings();
		String path = installDir + File.separator + "PritaZoSettings.txt";
		ComponentUtils.loadProperties(path, settings.properties);
		// Cloned before the frame exists, so it holds exactly the values read from the file.
		savedSettings = (Properties) settings.properties.clone();
		propConfig = new CommandFile();
		path = installDir + File.separator + "PritaZoPropConfig.txt";
		propConfig.load(path);

		guiBusy = true;
		frame = new MainFrame("PritaZo", this);
		activeFrame = frame;
		frame.panel.setLayout(new BorderLayout());

		WindowAdapter adapter = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				confirmExit();		// show confirm dialog & exit
			}
		};
		frame.addWindowListener(adapter);
		spyStarted = false;
		initButton = new Button("Init Spy");
		initButton.addActionListener(this);
		buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(initButton);
		// With an init error the button is relabelled, and actionPerformed then disposes of the
		// frame instead of starting the spy.
		if (EventMonitor.errorMessage != null) {
			initButton.setLabel("Init Failed - Close");
			Panel p = new Panel();
			MessageDialog.fillLabels(p, EventMonitor.errorMessage);
			frame.panel.add(p, BorderLayout.SOUTH);
		}
		frame.panel.add(buttonPanel, BorderLayout.CENTER);
		ComponentTracker.getController().register(this);
		initTimers();
		frame.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				saveWindowBounds();
			}
			public void componentMoved(ComponentEvent e) {
				saveWindowBounds();
			}
			public void componentShown(ComponentEvent e) {
								// show a message the first time the
								// frame is shown
				if (!shownNotified) {
					shownNotified = true;
					MessageDialog.showMessage(
									  new UntitledMainFrame(frame,
													   PritaZoImpl.this),
									  this + "", frame+"", false);
				}
			}
		});
		frame.pack();					// size for visible contents
		Insets ins = frame.getInsets();
						// Don't allow user to contract to 1x1 pixel
						// min width is 3 buttons
		Dimension btnPref = initButton.getPreferredSize();
		// Example: an 80x24 button with insets left 4, right 4, top 30 and bottom 4 gives a
		// minimum of 248 by 82.
		minSize = new Dimension(btnPref.width * 3 + ins.left + ins.right,
							    btnPref.height * 2 + ins.top + ins.bottom);
						// Ensure that frame is on the screen
		Rectangle bounds = new Rectangle(0, 0, minSize.width, minSize.height);
		// The rectangle at 0,0 with the minimum size is only the fallback; stored Init.* values
		// override it.
		fitBounds(bounds, minSize.width, minSize.height);
		frame.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		frame.show();
		guiBusy = false;
		Log.logAtLevel(4096,
					   "PritaZoImpl.createGUI shown frame " + frame);
	}

	void saveWindowBounds() {
		if (guiBusy)					// skip while the GUI is being set up
			return;
		Rectangle bounds = frame.getBounds();
		String prefix = spyStarted ? "Frame" : "Init";
		settings.setValue(prefix + ".Width", "" + bounds.width);
		settings.setValue(prefix + ".Height", "" + bounds.height);
		settings.setValue(prefix + ".PosX", "" + bounds.x);
		settings.setValue(prefix + ".PosY", "" + bounds.y);
	}

						// Adjust initial size and position to avoid being
						// off the screen
	void fitBounds(Rectangle bounds, int minWidth, int minHeight) {
		// Stored values replace the given bounds, and then each coordinate is clamped. Example on
		// a 1920x1080 screen with a 248x82 minimum: a stored PosX of 2000 becomes 1920-248=1672, a
		// width of 100 is raised to 248, and a width of 3000 is cut to 1920.
		String prefix = spyStarted ? "Frame" : "Init";
		String w = settings.getValueOr(prefix + ".Width", bounds.width + "");
		String h = settings.getValueOr(prefix + ".Height", bounds.height + "");
		String x = settings.getValueOr(prefix + ".PosX", bounds.x + "");
		String y = settings.getValueOr(prefix + ".PosY", bounds.y + "");
		bounds.width = ComponentUtils.parseIntOrMin(w, 10);
		bounds.height = ComponentUtils.parseIntOrMin(h, 10);
		bounds.x = ComponentUtils.parseIntOrMin(x, 10);
		bounds.y = ComponentUtils.parseIntOrMin(y, 10);
								// Ensure frame is on-screen
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screen = tk.getScreenSize();
		if (bounds.x < 0)
			bounds.x = 0;
		if (bounds.y < 0)
			bounds.y = 0;
		if (bounds.x >= screen.width)
			bounds.x = screen.width - minWidth;
		if (bounds.y >= screen.height)
			bounds.y = screen.height - minHeight;
		if (bounds.width < minWidth)
			bounds.width = minWidth;
		if (bounds.height < minHeight)
			bounds.height = minHeight;
		if (bounds.width >= screen.width)
			bounds.width = screen.width;
		if (bounds.height >= screen.height)
			bounds.height = screen.height;
	}

	void initTimers() {
						// Repaint timer interval
		repaintTimer = new ActionTimer(500, false);
						// Check for idle timer interval (used to save any
						// dirty settings to disk)
		idleTimer = new ActionTimer(3000, false);
		// The idle timer reports back through actionPerformed, where the src == idleTimer branch
		// decides whether to save.
		idleTimer.addCompletionListener(this);
		// These listeners are registered with the shared registry from SwingLoader rather than on
		// this frame. Through it, motion, keys and clicks reach onPointerActivity, keyReleased and
		// clearHover.
		ListenerRegistry registry = SwingLoader.getFactory().getListenerRegistry();
		registry.addListener(EventTypes.MOTION, this);
		registry.addListener(EventTypes.KEY, this);
		registry.addListener(EventTypes.MOUSE,
							 new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A click on the finder button itself is left out, so pressing it does not turn it
				// straight off again.
				if (spyPanel != null
					&& spyPanel.finderButton != e.getSource())
					clearHover();
			}
		});
	}

	void startSpy() {
		Log.logAtLevel(4096, "PritaZoImpl.StartSpy");
		// spyStarted must be true before fitBounds, so that the Frame.* settings are read instead
		// of Init.*.
		spyStarted = true;
		guiBusy = true;
		initButton.setVisible(false);
		buttonPanel.setVisible(false);
		if (spyPanel == null)
			spyPanel = new MainPanel(this, frame, settings, propConfig);
		frame.panel.add(spyPanel, BorderLayout.CENTER);

						// Refresh the tree and resize window
		spyPanel.refreshTree();
		frame.pack();
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screen = tk.getScreenSize();
		// The default size is half the screen width and two thirds of its height, for example
		// 960x720 on 1920x1080, unless Frame.* settings exist.
		Rectangle bounds = new Rectangle(0, 0, screen.width / 2,
									     2 * screen.height / 3);
		fitBounds(bounds, minSize.width, minSize.height);
		frame.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		frame.show();
		spyPanel.setVisible(true);
		frame.toFront();
		guiBusy = false;
		Log.logAtLevel(4096,
					   "PritaZoImpl.createGUI shown frame " + frame);
	}

	void showAbout() {
		AboutDialog dialog = new AboutDialog(frame, this);
		dialog.pack();
		dialog.show();
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == initButton) {	// init button - start spy or close
			if (EventMonitor.errorMessage != null) {
				frame.setVisible(false);  // just close the window
				frame.dispose();
			} else {
				startSpy();
			}
		} else if (src == idleTimer) {
			long curTime = System.currentTimeMillis();
			// Example: a change at t=0 starts the timer. A tick at 3000 ms gives a difference of
			// exactly 3000, which is not greater, so nothing is saved and the timer is not
			// stopped.
			if (curTime - lastActionTime > 3000) {
				saveSettings();
				idleTimer.stop();
			}
		}
	}

	/**
	 * Returns true as soon as a String key has a non-null current value that is missing from, or
	 * differs from, the startup snapshot. Keys present only in the snapshot do not count.
	 */
	boolean hasChangedSettings() {
		Enumeration en = settings.keys();
		String key;
		while (en.hasMoreElements()) {	// compare with the settings loaded
										// at startup
			Object keyObj = en.nextElement();
			if (keyObj instanceof String) {
				key = (String) keyObj;
				String currentValue = settings.getValue(key);
				String savedValue = savedSettings.getProperty(key);
				if (currentValue != null && (savedValue == null
									   || !currentValue.equals(savedValue)))
					return true;
			}
		}
		return false;
	}

	void markSettingsChanged() {
		lastActionTime = System.currentTimeMillis();
		idleTimer.start();
	}

	void saveSettings() {
		if (hasChangedSettings()) {
			try {
				// Failures while opening or writing are caught below and only logged, so
				// confirmExit still asks its question after a failed save.
				FileOutputStream fos =
					new FileOutputStream(installDir + File.separator
										  + "PritaZoSettings.txt");
				try {
					// Writes every current property, not just the changed ones, replacing the
					// whole file.
					settings.properties.save(fos, "PritaZo settings");
				} finally {
					fos.close();
				}
			} catch (Throwable t) {
				Log.logException(t);
			}
		}
	}

	void confirmExit() {
		// Settings are saved before asking, so they persist whether or not the VM is then
		// terminated.
		saveSettings();
		if (MessageDialog.showMessage(frame, "Do you really want to terminate"
									  + " the VM?", "PritaZo", true))
			System.exit(0);
	}

	/**
	 * Sets the menu item's checked state to match the reported change; any other state-change
	 * value leaves it untouched.
	 */
	class CheckboxItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			CheckboxMenuItem item = (CheckboxMenuItem) e.getItemSelectable();
			if (e.getStateChange() == ItemEvent.SELECTED)
				item.setState(true);
			else if (e.getStateChange() == ItemEvent.DESELECTED)
				item.setState(false);
		}
	}

	public void mouseDragged(MouseEvent e) {
		onPointerActivity();
	}

	public void mouseMoved(MouseEvent e) {
		onPointerActivity();
	}

	public void onPointerActivity() {
		if (spyPanel != null && spyPanel.finderButton != null
			&& spyPanel.finderButton.isSelected()) {
            // Stopping and starting again begins the 500 ms interval anew with each movement, so
            // it runs out only after the pointer pauses. This happens only while the finder button
            // is selected.
            repaintTimer.stop();
            repaintTimer.start();
		}
	}

	/**
	 * Turns off the finder button if it is on. It is called on any key release and on clicks
	 * anywhere other than the finder button.
	 */
	void clearHover() {
		if (spyPanel != null && spyPanel.finderButton != null
			&& spyPanel.finderButton.isSelected()) {
			spyPanel.finderButton.setSelected(false);
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
		clearHover();
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
	}

	class Settings {
		Properties properties = new Properties();

		public String getValue(String key) {
			return properties.getProperty(key);
		}

		public String getValueOr(String key, String def) {
			return properties.getProperty(key, def);
		}

		public Enumeration keys() {
			return properties.keys();
		}

		/**
		 * The key must be a String, or the cast throws ClassCastException. Only a value that
		 * differs from the current one restarts the idle save countdown, and the previous value
		 * from Properties.put is returned.
		 */
		public Object setValue(Object key, Object value) {
			String curVal = getValue((String) key);
			if (curVal == null || !curVal.equals(value)) {
				markSettingsChanged();
			}
			return properties.put(key, value);
		}
	}

}
