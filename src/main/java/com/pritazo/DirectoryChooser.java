/*
 * Shows a dialog for picking a directory. It has a drive Choice filled from
 * AbstractFileSystemRoots, a List of the subdirectories of selectedPath, a Level Up button, a path
 * TextField, and OK and Cancel buttons. A double-clicked list entry, Level Up, Enter in the text
 * field and OK each resolve a path and pass it to changeDirectory. changeDirectory checks or
 * creates the directory, and only then updates selectedPath, the text field and the list. A drive
 * change instead clears selectedPath, so refreshList restarts at the chosen root; callers read
 * isConfirmed and getSelectedPath afterwards.
 */
package com.pritazo;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

public class DirectoryChooser extends MessageDialog
{
    /**
     * Owner frame, reused as the parent of the warning and question dialogs that changeDirectory
     * shows.
     */
    Frame parentFrame;

    List dirList;

    Label drivesLabel;

    Choice driveChoice;

    Button levelUpButton;

    TextField pathField;

    Button cancelButton;

    /**
     * Directory whose subdirectories dirList shows; it is null only until refreshList puts the
     * selected drive root in its place.
     */
    String selectedPath = null;

    public DirectoryChooser(Frame frame, String startPath, String dialogTitle)
    {
        super(frame, dialogTitle, true);

        super.setLayout(new BorderLayout());

        parentFrame = frame;

        AbstractFileSystemRoots lister = AbstractFileSystemRoots.getInstance();

        pathField = new TextField(60);
        pathField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                openTypedPath();
            }
        });

        if (startPath != null)
        {
            selectedPath = startPath;
            pathField.setText(selectedPath);
        }

        // Upper-cased copy, used only for the case-insensitive fallback match against the root
        // names.
        String upperFileName = (selectedPath == null) ? null : selectedPath.toUpperCase();

        driveChoice = new Choice();
        File[] roots = lister.listRoots();
        int selectedDriveIndex = -1;
        int pathMatch = -1;
        // An exact prefix match sets selectedDriveIndex, while a case-insensitive one only sets
        // pathMatch, so an exact match wins; among matches of one kind the last root wins. Example
        // with roots "C:\" and "D:\" and startPath "d:\work": no root is an exact prefix, but
        // "D:\WORK" starts with "D:\", so pathMatch becomes 1.
        for (int k = 0; k < roots.length; ++k)
        {
            String rootName = roots[k].getAbsolutePath();
            driveChoice.add(rootName);
            if (selectedPath != null && selectedPath.startsWith(rootName))
                selectedDriveIndex = k;
            else if (upperFileName != null && upperFileName.startsWith(rootName.toUpperCase()))
                pathMatch = k;
        }

        if (selectedDriveIndex < 0)
            selectedDriveIndex = pathMatch;

        // With no start path or no matching root, the first root is selected.
        if (selectedDriveIndex < 0)
            selectedDriveIndex = 0;
        driveChoice.select(selectedDriveIndex);

        Panel panel = new Panel();
        // Three grid rows, of which the two panels added below fill the first two.
        panel.setLayout(new GridLayout(3, 1));

        levelUpButton = new Button("Level Up");
        levelUpButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                levelUp();
            }
        });
        Panel tempPanel = new Panel();
        tempPanel.setLayout(new FlowLayout());
        tempPanel.add(levelUpButton);
        panel.add(tempPanel);

        tempPanel = new Panel();
        tempPanel.setLayout(new BorderLayout());
        drivesLabel = new Label("Drives");
        tempPanel.add(drivesLabel, BorderLayout.NORTH);
        tempPanel.add(driveChoice, BorderLayout.CENTER);
        panel.add(tempPanel);
        super.add(panel, BorderLayout.EAST);

        driveChoice.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                // Clearing selectedPath makes refreshList start from the newly chosen root instead
                // of the previous directory.
                selectedPath = null;
                refreshList();
            }
        });

        dirList = new List(22);
        super.add(dirList, BorderLayout.CENTER);
        // An AWT List fires an action when an item is double-clicked or Enter is pressed on it.
        dirList.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                openSelected();
            }
        });

        panel = new Panel();
        panel.setLayout(new BorderLayout());
        tempPanel = new Panel();
        tempPanel.setLayout(new FlowLayout());
        // defaultButton and buttonListener belong to MessageDialog; OK and Cancel share that
        // listener, which leads to dismiss below.
        defaultButton = new Button("    OK    ");
        cancelButton = new Button("Cancel");
        tempPanel.add(defaultButton);
        tempPanel.add(cancelButton);
        defaultButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);
        panel.add(pathField, BorderLayout.CENTER);
        panel.add(tempPanel, BorderLayout.SOUTH);
        super.add(panel, BorderLayout.SOUTH);

        // Runs only after dirList, driveChoice and pathField all exist, because refreshList uses
        // each of them; with a null startPath it also sets selectedPath to the selected root.
        refreshList();

        super.addWindowListener(new WindowAdapter()
        {

            public void windowClosed(WindowEvent evt)
            {
                onClosed();
            }
        });
    }

    boolean isConfirmed()
    {
        return confirmed;
    }

    String getSelectedPath()
    {
        return selectedPath;
    }

    /**
     * Returns the directory above fileName, ignoring one trailing separator. It returns null when
     * there is no such directory, or when it does not exist, is not a directory, or lists no
     * entries or cannot be listed. With "/" as separator, "/usr/local/" gives "/usr", "/tmp" gives
     * "/", and "/" gives null because no earlier separator exists.
     */
    String getParentPath(String fileName)
    {
        int endIndex = fileName.lastIndexOf(File.separator);
        if (endIndex < 0)
            return null;

        if (endIndex == fileName.length() - 1)
        {
            endIndex = fileName.lastIndexOf(File.separator, endIndex - 1);
            if (endIndex < 0)
                return null;
        }

        // The parent of a top-level directory is its root, separator included: "/tmp" gives "/".
        if (endIndex == fileName.indexOf(File.separator))
            endIndex++;
        String parent = fileName.substring(0, endIndex);
        File f = new File(parent);
        if (!f.exists() || !f.isDirectory())
            return null;
        String[] fileList = f.list();
        if (fileList == null || fileList.length < 1)
            return null;
        else
            return parent;
    }

    /**
     * Puts exactly one separator between the parts when neither side carries more than one, so
     * "/a" + "b" and "/a/" + "/b" both give "/a/b".
     */
    String joinPath(String parent, String child)
    {
        if (parent.endsWith(File.separator))
        {
            if (child.startsWith(File.separator))
                return parent + child.substring(1);
            else
                return parent + child;
        }
        else
        {
            if (child.startsWith(File.separator))
                return parent + child;
            else
                return (parent + File.separator + child);
        }
    }

    void refreshList()
    {
        dirList.removeAll();

        if (selectedPath == null)
        {
            int selectedDriveIndex = driveChoice.getSelectedIndex();
            if (selectedDriveIndex < 0)
                return;

            selectedPath = driveChoice.getItem(selectedDriveIndex);
            pathField.setText(selectedPath);
        }

        // list() returns null when selectedPath is not a readable directory, and the list then
        // shows at most "..".
        String[] fileList = new File(selectedPath).list();
        // The ".." entry appears only when getParentPath finds a usable parent, so it is absent at
        // a root.
        if (getParentPath(selectedPath) != null)
            dirList.add("..");
        if (fileList == null)
            return;
        for (int i = 0; i < fileList.length; ++i)
        {
            String name = fileList[i];
            File f1 = new File(joinPath(selectedPath, name));
            // Only subdirectories are listed; a listed name ".." is skipped, so the entry added
            // above stays the only one.
            if (f1.isDirectory() && !name.equals(".."))
                dirList.add(name);
        }
    }

    /**
     * Relative text is resolved against selectedPath through resolveEntry, so "sub" under "C:\dir"
     * becomes "C:\dir\sub" and ".." becomes the parent; absolute text is used as typed.
     */
    void openTypedPath()
    {
        String fileName = pathField.getText();
        File f = new File(fileName);
        if (!f.isAbsolute())
            fileName = resolveEntry(fileName);
        changeDirectory(fileName);
    }

    /**
     * ".." maps to the parent, or to selectedPath itself when getParentPath returns null, so
     * choosing it at a root stays put; other names are joined onto selectedPath.
     */
    String resolveEntry(String name)
    {
        String fileName;
        if (name.equals(".."))
        {
            fileName = getParentPath(selectedPath);
            if (fileName == null)
                fileName = selectedPath;
        }
        else
            fileName = joinPath(selectedPath, name);
        return fileName;
    }

    void openSelected()
    {
        // The field is cleared first, so it stays empty when no item is selected; a successful
        // changeDirectory fills it again.
        pathField.setText("");

        int itemIndex = dirList.getSelectedIndex();
        if (itemIndex < 0)
            return;

        String name = dirList.getItem(itemIndex);
        if (name == null)
            return;
        changeDirectory(resolveEntry(name));
    }

    /**
     * Does nothing at a root or when the parent is not usable.
     */
    void levelUp()
    {
        String fileName = getParentPath(selectedPath);
        if (fileName == null)
            return;
        changeDirectory(fileName);
    }

    /**
     * The only method that changes selectedPath. A missing path is offered for creation with
     * mkdirs, which also creates any missing parent directories, while an existing non-directory
     * only produces a warning.
     */
    void changeDirectory(String fileName)
    {
        File f = new File(fileName);
        if (!f.exists())
        {
            String q = "Directory " + fileName + " does not exist." + " Do you want to create it?";
            // The value returned by showMessage decides whether creation goes ahead.
            boolean confirm = MessageDialog.showMessage(parentFrame, q, super.getTitle() + " - Warning", true);

            // A declined or failed creation leaves selectedPath as it was.
            if (!confirm || !f.mkdirs())
                return;
        }
        else
        {
            if (!f.isDirectory())
            {
                String msg = "File " + fileName + " already exists";
                MessageDialog.showMessage(parentFrame, msg, super.getTitle() + " - Warning", false);
                return;
            }
        }

        // Reached only when fileName names a directory that existed or was just created.
        selectedPath = fileName;
        pathField.setText(selectedPath);
        refreshList();
    }

    /**
     * Empty; it runs when the window-closed event arrives.
     */
    void onClosed()
    {
    }

    void dismiss(Component src)
    {
        super.dismiss(src);

        // On confirmation the text in pathField is applied as well, so a path typed without
        // pressing Enter still becomes selectedPath. A typed path that is refused confirms nothing.
        if (confirmed)
        {
            openTypedPath();
            // Equality holds after a successful change, because changeDirectory writes
            // selectedPath back into the field; for example, typed "sub" under "C:\dir" becomes
            // "C:\dir\sub" in both.
            confirmed = pathField.getText().equals(selectedPath);
        }
    }
}
