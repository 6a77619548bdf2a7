package com.pritazo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the installer rests on: paths built below the destination, and extraction of the
 * matching entries of a jar, with no entry let out of the destination.
 */
public class JarInstallerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a jar holding the given entries, each a name followed by its text.
	 */
	static File jar(File file, String... entries) throws IOException
	{
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file)))
		{
			for (int i = 0; i < entries.length; i += 2)
			{
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes("UTF-8"));
			}
		}
		return file;
	}

	static String read(File f) throws IOException
	{
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void buildPathMakesTheDirectoriesOfAnEntry()
	{
		String root = tmp.getRoot().getPath();
		assertEquals(root + "/a/b/c.txt", JarInstaller.buildPath(root, "a/b/c.txt"));
		assertTrue(new File(root, "a/b").isDirectory());
		// A backslash also ends a segment, doubled separators give no empty one, and a parent
		// ending in a separator gets no second one.
		assertEquals(root + "/d/e.txt", JarInstaller.buildPath(root + "/", "d\\\\e.txt"));
		assertTrue(new File(root, "d").isDirectory());
	}

	@Test
	public void extractZipWritesAndListsTheMatchingEntriesOnly() throws Exception
	{
		File dest = tmp.newFolder("dest");
		File zip = jar(tmp.newFile("pritazo.jar"), "doc/read.txt", "r", "A.class", "c", "Scr.gif", "g",
			"../up.txt", "u", "doc\\..\\..\\up2.txt", "u");
		StringWriter list = new StringWriter();
		String[] patterns = {".txt", "Scr.gif"};
		assertEquals(2, JarInstaller.extractZip(zip.getPath(), dest.getPath(), new PrintWriter(list, true), patterns));
		assertEquals("r", read(new File(dest, "doc/read.txt")));
		assertEquals("g", read(new File(dest, "Scr.gif")));
		assertFalse(new File(dest, "A.class").exists());
		// The ".." entries are refused: nothing lands beside the destination.
		assertEquals(2, tmp.getRoot().list().length);
		String nl = System.lineSeparator();
		assertEquals(dest + "/doc/read.txt" + nl + dest + "/Scr.gif" + nl, list.toString());

		assertEquals(-1, JarInstaller.extractZip(tmp.getRoot() + "/none.jar", dest.getPath(), null, patterns));
	}
}
