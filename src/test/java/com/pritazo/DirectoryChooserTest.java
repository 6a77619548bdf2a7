package com.pritazo;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The directory chooser that Browse opens, worked through its list, text field and
 * buttons.
 */
public class DirectoryChooserTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	DirectoryChooser chooser;
	FutureTask<String> chosen;

	/**
	 * Opens the chooser on the event thread, as Browse does.
	 */
	void open(File dir)
	{
		chosen = new FutureTask<>(() -> Setup.chooseDirectory(new Frame(), dir.getPath()));
		EventQueue.invokeLater(chosen);
		chooser = Gui.window(DirectoryChooser.class);
	}

	List<String> items()
	{
		Gui.settle();
		return Arrays.asList(chooser.dirList.getItems());
	}

	/**
	 * A double-click on the named row.
	 */
	void enter(String name)
	{
		int row = items().indexOf(name);
		Gui.onEdt(() -> chooser.dirList.select(row));
		Gui.post(new ActionEvent(chooser.dirList, ActionEvent.ACTION_PERFORMED, name));
		Gui.settle();
	}

	/**
	 * A path typed in the field and Enter, and the answer to the message that follows.
	 */
	void type(String path, String answer)
	{
		Gui.onEdt(() -> chooser.pathField.setText(path));
		Gui.post(new ActionEvent(chooser.pathField, ActionEvent.ACTION_PERFORMED, path));
		SetupTest.answer(answer);
		Gui.settle();
	}

	@Test
	public void walksTheTreeAndReturnsTheCreatedDirectory() throws Exception
	{
		File top = tmp.newFolder("top");
		new File(top, "a/b").mkdirs();
		new File(top, "f.txt").createNewFile();
		open(top);
		assertEquals(Arrays.asList("..", "a"), items());
		enter("a");
		assertEquals(Arrays.asList("..", "b"), items());
		enter("..");
		assertEquals(top.getPath(), chooser.pathField.getText());
		Gui.press(chooser.levelUpButton);
		assertTrue(items().contains("top"));
		File made = new File(tmp.getRoot(), "made");
		type(made.getPath(), "Yes");
		assertTrue(made.isDirectory());
		Gui.press(chooser.defaultButton);
		assertEquals(made.getPath(), chosen.get(20, TimeUnit.SECONDS));
	}

	@Test
	public void refusesAFileAndCancelReturnsNone() throws Exception
	{
		File root = tmp.getRoot();
		open(root);
		type(tmp.newFile("f.txt").getPath(), "OK");
		type(root + "/missing", "No");
		assertFalse(new File(root, "missing").exists());
		assertEquals(root.getPath(), chooser.getSelectedPath());
		// Picking a drive starts from its root.
		String drive = chooser.driveChoice.getSelectedItem();
		Gui.post(new ItemEvent(chooser.driveChoice, ItemEvent.ITEM_STATE_CHANGED, drive, ItemEvent.SELECTED));
		assertTrue(items().contains(root.toPath().getName(0).toString()));
		assertEquals(drive, chooser.pathField.getText());
		// A top-level directory leads back up to its root.
		enter(root.toPath().getName(0).toString());
		assertTrue(items().contains(".."));
		Gui.press(chooser.levelUpButton);
		Gui.settle();
		assertEquals(drive, chooser.pathField.getText());
		Gui.press(chooser.cancelButton);
		assertNull(chosen.get(20, TimeUnit.SECONDS));
	}
}
