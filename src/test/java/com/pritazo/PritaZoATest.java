package com.pritazo;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.io.File;
import java.net.URL;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The test is the applet host. It gives PritaZoA its Target parameter and a code base
 * holding pritazo.jar, then calls init() and start() as a browser does.
 */
public class PritaZoATest
{
	@Test
	public void loadsAndStartsTheTargetAndTheSpy() throws Exception
	{
		File dir = Gui.installDir();
		PritaZoA applet = host(dir, "com.pritazo.DemoApplet");

		assertEquals(new File(dir, "pritazo.jar").getAbsolutePath(), applet.jarPath);
		assertTrue(applet.m_TargetApplet instanceof DemoApplet);
		assertSame(applet, applet.m_TargetApplet.getParent());
		Gui.settle();
		assertNotNull(Gui.find(applet.m_TargetApplet, List.class, l -> l.getItemCount() == 16));
		Button ok = Gui.button(applet.m_TargetApplet, "OK");
		assertNotNull(ok);
		assertFalse(ok.isVisible());
		assertEquals("Init Spy", EventMonitor.host.initButton.getLabel());
	}

	@Test
	public void withoutTargetShowsTheErrorLabel() throws Exception
	{
		PritaZoA applet = host(Gui.installDir(), null);

		assertNull(applet.m_TargetApplet);
		assertNotNull(Gui.find(applet, Label.class,
			l -> l.getText().startsWith("PritaZo Error: Please specify Target parameter")));
	}

	/**
	 * Puts a PritaZoA in a frame, calls init() and start(), and closes the About box that the
	 * spy window opens.
	 */
	static PritaZoA host(File codeBase, String target) throws Exception
	{
		URL url = codeBase.toURI().toURL();
		PritaZoA applet = new PritaZoA();
		applet.setStub(new AppletStub()
		{
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return url; }
			public URL getCodeBase() { return url; }
			public String getParameter(String name) { return name.equals("Target") ? target : null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		Frame frame = new Frame("host");
		Gui.onEdt(() -> {
			frame.add(applet);
			frame.setBounds(300, 300, 500, 500);
			frame.setVisible(true);
		});
		applet.init();
		applet.start();

		Gui.waitFor("the spy window", () -> EventMonitor.host != null && EventMonitor.host.frame != null
			&& EventMonitor.host.frame.isShowing());
		Frame spyFrame = EventMonitor.host.frame;
		AboutDialog about = Gui.window(AboutDialog.class, a -> a.getOwner() == spyFrame);
		Gui.press(about.defaultButton);
		Gui.waitFor("the About box to close", () -> !about.isShowing());
		return applet;
	}
}
