package com.pritazo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The installer wizard, from a pritazo.jar built here, driven through its buttons.
 */
public class SetupTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File jar;
	Setup.InstallerFrame setup;

	@Before
	public void start() throws Exception
	{
		jar = JarInstallerTest.jar(tmp.newFile("pritazo.jar"), "License.txt", "Terms\nof use", "docs/read.txt", "r",
			"page.html", "h", "run.bat", "b", "Scr.gif", "s", "Other.gif", "o", "Main.class", "c");
		System.setProperty("java.class.path", jar.getPath());
		Setup.main(new String[0]);
		setup = Gui.window(Setup.InstallerFrame.class);
	}

	@After
	public void close()
	{
		Gui.onEdt(setup::dispose);
	}

	void next()
	{
		Gui.press(setup.nextButton);
		Gui.settle();
	}

	void destination(File dir)
	{
		Gui.onEdt(() -> setup.destinationField.setText(dir.getPath()));
		Gui.press(setup.nextButton);
	}

	/**
	 * Answers the message box that shows the button.
	 */
	static void answer(String label)
	{
		MessageDialog d = Gui.window(MessageDialog.class,
			m -> !(m instanceof DirectoryChooser) && Gui.button(m, label) != null);
		Gui.press(Gui.button(d, label));
	}

	@Test
	public void installsIntoTheDirectoryChosenWithBrowse() throws Exception
	{
		next();
		assertEquals("Terms\nof use\n", setup.licenseArea.getText());
		assertEquals("Yes", setup.nextButton.getLabel());
		next();
		File dest = tmp.newFolder("dest");
		Gui.press(Gui.button(setup, "Browse"));
		DirectoryChooser chooser = Gui.window(DirectoryChooser.class);
		Gui.onEdt(() -> chooser.pathField.setText(dest.getPath()));
		Gui.press(chooser.defaultButton);
		Gui.waitFor("the chosen directory", () -> setup.destinationField.getText().equals(dest.getPath()));
		next();
		next();
		assertEquals("Finish", setup.nextButton.getLabel());
		assertTrue(setup.runDemoCheckbox.isEnabled() && setup.runDemoCheckbox.getState());

		assertArrayEquals(Files.readAllBytes(jar.toPath()), Files.readAllBytes(new File(dest, "pritazo.jar").toPath()));
		assertEquals("r", JarInstallerTest.read(new File(dest, "docs/read.txt")));
		String[] listed = {"", "pritazo.jar", "License.txt", "docs/read.txt", "page.html", "run.bat", "Scr.gif"};
		for (int i = 0; i < listed.length; i++)
			listed[i] = new File(dest, listed[i]).getPath();
		assertEquals(Arrays.asList(listed), Files.readAllLines(new File(dest, "PritaZo.lst").toPath()));
		assertEquals(7, dest.list().length);
	}

	@Test
	public void aBadDestinationGoesBackAStep() throws Exception
	{
		next();
		next();
		destination(tmp.newFile("taken"));
		answer("OK");
		Gui.waitFor("the destination page", () -> setup.step == 3);
		File full = tmp.newFolder("full");
		new File(full, "old.txt").createNewFile();
		destination(full);
		answer("No");
		Gui.waitFor("the destination page", () -> setup.step == 3);
		destination(full);
		answer("Yes");
		Gui.waitFor("the summary page", () -> setup.summaryPanel.isShowing());
		assertEquals(full.getPath(), setup.destDir);
	}

	@Test
	public void installingBesideTheJarKeepsTheInstallList() throws Exception
	{
		next();
		next();
		File here = jar.getParentFile();
		destination(here);
		answer("Yes");
		Gui.waitFor("the summary page", () -> setup.summaryPanel.isShowing());
		next();
		assertEquals("Finish", setup.nextButton.getLabel());
		assertEquals(Arrays.asList(here.getPath(), jar.getPath()),
			Files.readAllLines(new File(here, "PritaZo.lst").toPath()).subList(0, 2));
	}

	@Test
	public void afterAFailedInstallBackLeadsToAnotherDirectory() throws Exception
	{
		next();
		next();
		// The jar cannot be copied onto a directory of its name.
		File blocked = tmp.newFolder("blocked");
		new File(blocked, "pritazo.jar").mkdir();
		destination(blocked);
		answer("Yes");
		Gui.waitFor("the summary page", () -> setup.summaryPanel.isShowing());
		Gui.press(setup.nextButton);
		answer("OK");
		Gui.waitFor("the failure page", () -> setup.step == 5 && !setup.nextButton.isEnabled());
		Gui.press(setup.backButton);
		answer("Yes");
		Gui.waitFor("the summary page", () -> setup.step == 4);
		Gui.press(setup.backButton);
		Gui.waitFor("the destination page", () -> setup.step == 3);
		File dest = tmp.newFolder("good");
		destination(dest);
		Gui.waitFor("the summary page", () -> setup.step == 4);
		assertTrue(setup.nextButton.isEnabled());
		next();
		assertEquals("Finish", setup.nextButton.getLabel());
		assertTrue(new File(dest, "pritazo.jar").isFile());
	}
}
