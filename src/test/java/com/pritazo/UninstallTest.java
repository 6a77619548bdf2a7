package com.pritazo;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The uninstaller finds the installed jar on the class path, asks, and deletes what the
 * install list names, then the emptied directory.
 */
public class UninstallTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * An install as Setup leaves it: the files and PritaZo.lst naming the directory, then them.
	 */
	File install(String... names) throws Exception
	{
		File dir = tmp.newFolder("PritaZo");
		try (PrintWriter list = new PrintWriter(new FileWriter(new File(dir, "PritaZo.lst"))))
		{
			list.println(dir);
			for (String name : names)
			{
				File f = new File(dir, name);
				f.getParentFile().mkdirs();
				f.createNewFile();
				list.println(f);
			}
		}
		System.setProperty("java.class.path", new File(dir, "pritazo.jar").getPath());
		return dir;
	}

	/**
	 * Runs the uninstaller as its main does, giving the answers to its message boxes in turn.
	 */
	static void uninstall(String... answers) throws Exception
	{
		Thread t = new Thread(Uninstall::uninstallJar);
		t.start();
		for (String answer : answers)
		{
			SetupTest.answer(answer);
			Gui.settle();
		}
		t.join(20000);
		assertFalse(t.isAlive());
	}

	@Test
	public void deletesTheListedFilesAndTheDirectory() throws Exception
	{
		File dir = install("pritazo.jar", "License.txt", "docs/read.txt");
		uninstall("Yes");
		assertFalse(dir.exists());
	}

	@Test
	public void keepsAllOnNoAndADirectoryStillInUse() throws Exception
	{
		File dir = install("pritazo.jar", "License.txt");
		// No keeps the jar, which the uninstaller then says must be deleted by hand.
		uninstall("No", "OK");
		assertEquals(3, dir.list().length);
		new File(dir, "mine.txt").createNewFile();
		uninstall("Yes");
		assertArrayEquals(new String[] {"mine.txt"}, dir.list());
	}
}
