/*
 * Runs a six-step AWT installer wizard: main sets the log level from a hexadecimal -deb= mask and
 * opens InstallerFrame, whose step counter, moved by Next and Back, decides what showStep builds
 * and which card it shows. The license page finds the package jar and reads its license entry, and
 * the destination page proposes a directory from the PritaZo.lst list file beside the jar. The
 * summary page checks that directory and records it in the list file. The install step copies the
 * jar, extracts files, copies the list file and updates AWT properties; Finish may launch the demo
 * before exiting.
 */
package com.pritazo;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.zip.ZipInputStream;

public class Setup {
    public static void main( String args[]) {
	// A "-deb=" argument replaces the default mask, and the last such argument wins.
	int logMask = Log.LEVEL_ALL;
    	for (int i=0; i<args.length; i++) {
    	    if (args[i].startsWith("-deb=")) {
    		// The text after the prefix is parsed in base 16, so -deb=1000 gives 0x1000, which
    		// also turns on the property dump below.
    		logMask = ComponentUtils.parseIntOrMin( args[i].substring( 5), 16);
    	    }
    	}
        Log.setLevel( logMask);
	if( (logMask & 0x1000) != 0) {
	    JarInstaller.dumpSystemProperties();
	}
	start(); 
    }

    /**
     * Returns the path the user confirmed in the chooser, or null without confirmation; browsing
     * begins at startDir.
     */
    static String chooseDirectory( Frame parent, String startDir) {
	DirectoryChooser chooser = new DirectoryChooser( parent, startDir,
	    "PritaZo: select installation directory");  
	chooser.pack(); chooser.show(); 
	
	if ( !chooser.isConfirmed()) return null;
	return chooser.getSelectedPath();
    }
    
    /**
     * Returns false when the path names an existing file or the user declines a non-empty
     * directory. A missing directory is created, with its parents, and then accepted.
     */
    static boolean ensureDirectory( Frame parent, String destDir) {
	File file = new File( destDir);
	if ( file.exists()) {
	    if ( !file.isDirectory()) {
		MessageDialog.showMessage( parent, 
		    "PritaZo warning: you have chosen the name " + 
		        destDir + " as the destination directory, "
		    + "but there is a file with that name.",
		    "PritaZo installer warning", false);
		return false;
	    }
	    //if the directory is non-empty, user should reassure this is what he wants
	    String files[] = file.list();
	    // list() can return null, which is treated like an empty directory, so no question is
	    // asked.
	    if ( files != null && files.length > 0) {
		if ( !MessageDialog.showMessage( parent, 
		    "PritaZo warning: the chosen directory " + destDir + 
    		    " already exists and is not empty.\n" + 
		    "Do you want to install to it (possibly overwriting some files?", 
		    "PritaZo installer warning", true)) return false;
	    }
	} else {
	    file.mkdirs();
	}
	return true;
    }

    static void start() {
	(new InstallerFrame()).showStep();
    }
    /**
     * Later steps read values set by earlier ones: jarPath from step 2, listFilePath from step 3,
     * destDir and targetJarPath from step 4, runDemoCheckbox from step 5.
     */
    static class InstallerFrame extends Frame {
	Button backButton; Button nextButton; Button cancelButton; 
	
	String jarPath = null;
	String destDir = null;
	String listFilePath = null;
	String targetJarPath = null;
	
	String licenseText = ""; 
	int licenseLineCount=0, maxLineLength=0;
	
	/**
	 * Values 1 to 5 match the card names added below, so showStep can show the card named step +
	 * ""; 6 means Finish was pressed.
	 */
	int step = 1;
	TextArea licenseArea;
	TextField destinationField;
	Checkbox runDemoCheckbox;
	
	Panel welcomePanel; Panel licensePanel; 
	Panel destinationPanel; Panel summaryPanel;
	Panel finishPanel, cardPanel;
	CardLayout cardLayout;

	/**
	 * Closing the window exits at once, without the confirmation Cancel asks for.
	 */
	class FrameCloseListener extends WindowAdapter {
	    final InstallerFrame installer;
	    public void windowClosing( WindowEvent evt) {
		installer.exitInstaller();
	    }
	    FrameCloseListener( InstallerFrame installer) {
		this.installer = installer;
	    }
	}
	
	InstallerFrame() {
	    super( "PritaZo Setup");
	    addWindowListener( new FrameCloseListener( this));
	    
	    setBackground( Color.lightGray);
	    setLayout( new BorderLayout());
	    nextButton = new Button( "Next >");
	    backButton = new Button( "< Back");
	    cancelButton = new Button( "Cancel");
	    Panel bottom = new Panel();
	    bottom.setLayout( new FlowLayout());
	    bottom.add( backButton); bottom.add( nextButton); bottom.add( cancelButton);
	    nextButton.addActionListener( new ActionListener() {
	        public void actionPerformed( ActionEvent evt) {
	    	    // step is raised before showStep runs, and showStep may lower it again when the
	    	    // chosen directory is rejected.
	    	    step++; showStep();
	    	}
	    });
	    backButton.addActionListener( new ActionListener() {
	        public void actionPerformed( ActionEvent evt) {
	    	    // Next is disabled only on the failure page, which sends the user back.
	    	    step--; nextButton.setEnabled( true); showStep();
	    	}
	    });    	
	    cancelButton.addActionListener( new ActionListener() {
	        public void actionPerformed( ActionEvent evt) {
	    	    // A true result is the Yes answer, so only Yes ends the installer.
	    	    if ( MessageDialog.showMessage( InstallerFrame.this, 
	    	  	"Do you want to exit the Setup?\n" +
	    	  	"Click No to resume, Yes to exit", "PritaZo Setup", true))
	    	  	    exitInstaller();
	    	}
	    });   	
	    
	    welcomePanel = new Panel(); 
	    MessageDialog.fillLabels( welcomePanel, 
	  	    "Welcome to PritaZo Setup.\nThis program will install PritaZo on your system.\n\n\n\n"
	      	    + "Click Cancel to quit Setup. Click Next to continue with Setup\n\n\n\n\n\n\n"
	      	    + "WARNING: This program is protected by copyright law."
	    );

    	    licensePanel = new Panel(); 
    	    licenseArea = new TextArea();
    	    licenseArea.setColumns( 100);
    	    licenseArea.setRows( 20);
    	    licensePanel.setLayout( new BorderLayout());
    	    licensePanel.add( licenseArea, "Center");
    	    Panel bottomLicensePanel = new Panel(); 
    	    MessageDialog.fillLabels( bottomLicensePanel, 
      	    "Please read the following License Agreement.\nPress down arrow to see the rest of the agreement.");
    	    Panel bottomBottomLicensePanel = new Panel(); 
    	    MessageDialog.fillLabels( bottomBottomLicensePanel, "If you accept all the term of the License Agreement, click \"Yes\".\n"
      		+ "To continue Setup, you must accept the agreement\n"
      		+ "Otherwise, click \"No\" to close the Setup");
    	    licensePanel.add( bottomLicensePanel, "North");
    	    licensePanel.add( bottomBottomLicensePanel, "South");
    	    
    	      // Left empty here and filled by showStep, since their content depends on earlier
    	      // choices.
    	      destinationPanel	= new Panel();
    	      summaryPanel = new Panel();
    	      finishPanel = new Panel();    	      
	    cardPanel = new Panel(); cardLayout = new CardLayout();
	    cardPanel.setLayout( cardLayout);

	    // Each page sits in its own centered FlowLayout holder, which keeps it at its preferred
	    // size instead of stretching it over the card area.
	    Panel cardHolder = new Panel(); cardHolder.setLayout( new FlowLayout( FlowLayout.CENTER));
	    cardHolder.add( welcomePanel); cardPanel.add( cardHolder, "1");
	    cardHolder = new Panel(); cardHolder.setLayout( new FlowLayout( FlowLayout.CENTER));
	    cardHolder.add( licensePanel); cardPanel.add( cardHolder, "2");
	    cardHolder = new Panel(); cardHolder.setLayout( new FlowLayout( FlowLayout.CENTER));
	    cardHolder.add( destinationPanel); cardPanel.add( cardHolder, "3");
	    cardHolder = new Panel(); cardHolder.setLayout( new FlowLayout( FlowLayout.CENTER)); 
	    cardHolder.add( summaryPanel); cardPanel.add( cardHolder, "4");
	    cardHolder = new Panel(); cardHolder.setLayout( new FlowLayout( FlowLayout.CENTER)); 
	    cardHolder.add( finishPanel); cardPanel.add( cardHolder, "5");
	    	    
	    add( bottom, "South");
	    add( cardPanel, "Center");
	}
	
	void exitInstaller() {
	    // System.exit ends the VM, so no caller continues past this call; the exit status is 1
	    // whichever path calls it.
	    setVisible( false); dispose(); System.exit( 1);
	}
	
        /**
         * Builds the page for the current step and shows its card; whenever it returns, it returns
         * true, including through the step 4 retry.
         */
        boolean showStep() {
	    switch( step) {
	    case 1: //welcome page
		// Only this step calls show(), so the frame first appears here; coming back from page 2
		// also restores the labels that page changed.
		backButton.setEnabled( false);
		pack(); MessageDialog.centerOnScreen( InstallerFrame.this);
		cancelButton.setLabel( "Cancel"); nextButton.setLabel( "Next >");
		show(); break;		
	    case 2: //license page
		loadLicense();
		break;
	    case 3: //destination page
		showDestinationPage();
		break;
	    case 4: //summary page
		nextButton.setLabel( "Next >");
		// The text field, not the last Browse result, decides the directory, so typed edits are
		// honored.
		destDir = destinationField.getText();
		if ( !ensureDirectory( InstallerFrame.this, destDir)) {
		    // Going back to step 3 rebuilds the destination page, which refills the field from the
		    // list file or user.dir rather than keeping the rejected text.
		    step--; return showStep();
		}
		targetJarPath = destDir + File.separator + "pritazo.jar";
		// Opening the writer rewrites the list file with destDir as its only line; closing it at
		// once keeps that choice for a later visit to step 3.
		PrintWriter writer = openListWriter();
		if ( writer != null) writer.close();
	    MessageDialog.fillLabels( summaryPanel, 
        	"Setup will perform the following operations:\n" +
        	"1. Copy " + jarPath + " to " + targetJarPath + "\n" +
        	"2. Extract necessary files to " + destDir + " directory\n" +
        	"To proceed, click Next");
	    invalidate(); validate(); pack(); MessageDialog.centerOnScreen( InstallerFrame.this);
		break;
	    case 5: //install page
		boolean installSuccess = performInstall();
		// Rebuilt on every visit, because Back after a failure followed by Next reaches step 5
		// again.
		finishPanel.removeAll(); finishPanel.setLayout( new BorderLayout());
		Panel message = new Panel();
		if ( installSuccess) {
		    MessageDialog.fillLabels( message, 
		    	"Setup completed successfully\n" +
			"If you would like to run the PritaZo Demo, check the box below\n"+
			"Click Finish to exit the Setup");
		    nextButton.setLabel( "Finish");
		} else {
		    MessageDialog.fillLabels( message, 
		    	"Errors were detected during the setup\n" +
			"Click Cancel to exit the Setup or Back to try another directory");
		    // After a failure only Back and Cancel stay usable, until Back is pressed.
		    nextButton.setLabel( "Next >"); nextButton.setEnabled( false);
		}
		finishPanel.add( message, "North");
		runDemoCheckbox = new Checkbox( "Run PritaZo Demo"); 
		// Checked by default but disabled after a failure; step 6 needs Next enabled, which takes
		// a successful install or a Back press.
		runDemoCheckbox.setEnabled( installSuccess); runDemoCheckbox.setState( true); 
		finishPanel.add( runDemoCheckbox, "Center");				
		invalidate(); validate(); pack();  MessageDialog.centerOnScreen( InstallerFrame.this);
		break;
	    case 6: //after finish
		// The checkbox exists here because step 6 is reached only from step 5, which creates it.
		if ( runDemoCheckbox.getState()) {
        	    JarInstaller.launchPritaZo( targetJarPath, 
	        	" com.pritazo.PritaZo " + " -deb=0" +
	        	" com.pritazo.Demo DemoParam1 DemoParam2", InstallerFrame.this); 
        	}
        	exitInstaller();
		break;
	    }
	    // Step 6 never gets here, since exitInstaller ends the VM; for steps 1 to 5 this selects
	    // the card of the same name.
	    cardLayout.show( cardPanel, step + ""); 
	    return true;
	}
	
	/**
	 * Finds the package jar and loads its license entry into the text area; either failure shows
	 * an error and exits the installer.
	 */
	boolean loadLicense() {
    	    backButton.setEnabled( true);
    	    // Step 3 uses jarPath to locate the list file, and the install step uses it as the
    	    // copy source.
    	    jarPath = JarInstaller.findDefaultJar();
    	    if ( jarPath == null) {
		MessageDialog.showMessage( this, 
	  	   "PritaZo setup error: failed to find pritazo*.jar or zip on the classpath",
		   "PritaZo Setup Error", false);
		exitInstaller(); return false;
    	    } else {
    		Log.logAtLevel( 4096,
    		   "PritaZo Setup: found jar: " + jarPath);
    	    }
	    final String patterns[] = {
    	        "icense.txt"
    	    };		    
    	    // The extractor runs for each matching entry; a result below the number of patterns is
    	    // treated as a missing license and ends Setup.
    	    if ( patterns.length >
    		JarInstaller.extractZipEntries( jarPath, null, null, patterns, 
    		new JarInstaller.EntryExtractor() {
    		    public boolean extract( String entryname,
    			String zipFilePath, String extractPath, 
    			ZipInputStream entryStream, PrintWriter dumpWriter)
    		    {
    			// The counters reset for each entry, so if several entries match, the last one
    			// read is the text shown.
    			licenseText = ""; licenseLineCount = 0; maxLineLength = 0;
      			try {
            		    LineNumberReader reader = new LineNumberReader( 
  	    	  		new InputStreamReader( entryStream));
                		String line;
                		while ( (line = reader.readLine()) != null) {
                		    licenseText += line + "\n"; licenseLineCount++;
                		    if ( maxLineLength < line.length()) maxLineLength = line.length();
                		}
                		return true;
      			} catch ( Throwable exc) {
    			    // The error text replaces any partial license, and false reports this entry as
    			    // not extracted.
    			    licenseText = "Error while reading the license";
	      		}
			return false;
    		    }
    		})
    	    ) {
	        MessageDialog.showMessage( this, 
	  	    "PritaZo setup error: failed to find License.txt in pritazo.jar",
		    "PritaZo Setup Error", 
		    false);
		exitInstaller(); return false;
    	    }
    	    // The column count follows the longest line, e.g. a longest line of 72 characters
    	    // gives 72 columns, replacing the 100 set at construction.
    	    licenseArea.setText( licenseText); licenseArea.setColumns( maxLineLength);
    	    // Next becomes Yes to accept, and Cancel becomes No, which still asks before exiting;
    	    // step 3 restores the usual labels.
    	    cancelButton.setLabel( "No"); nextButton.setLabel( "Yes");
    	    return true;
	}
	
	/**
	 * Rebuilds the destination page and sets listFilePath, which steps 4 and 5 write to, so it has
	 * to run before them.
	 */
	boolean showDestinationPage() {
    	    cancelButton.setLabel( "Cancel"); nextButton.setLabel( "Next >"); 

    	    //read properties laying around from some aborted install...
    	    File jarFile = new File( jarPath); String pritazoDir = jarFile.getParent();
    	    listFilePath = pritazoDir + File.separator + "PritaZo.lst"; destDir = null;
    	    try {
    	        LineNumberReader reader = new LineNumberReader( new FileReader( listFilePath));
    	        // Only the first line is read, the destination that openListWriter writes first;
    	        // an empty file gives null and the default below.
    	        destDir = reader.readLine(); reader.close();
    	    } catch ( Throwable e) {
    		Log.logAtLevel( 4096, "Exception " + e + " + while reading install props");
    		destDir = null; 
    	    }
   	    if ( destDir == null) {
    		// With no readable list file, the current working directory is proposed.
    		destDir = System.getProperty( "user.dir");
   	    }
    	    // The panel and its field are recreated on each visit, and destinationField then
    	    // refers to the new field that step 4 reads.
    	    destinationPanel.removeAll();
    	    destinationPanel.setLayout( new BorderLayout());
    	    Panel simpleMessage = new Panel(); 
	    MessageDialog.fillLabels( simpleMessage, 
	        "Setup will install PritaZo in the Destination Directory.\n");
    	    Panel instructionsPanel = new Panel(); 
    	    MessageDialog.fillLabels( instructionsPanel, 
      	        "To install in the Destination Directory, click Next\n" +
      	        "To choose another directory, click Browse button");

    	    Container pathPanel = new Panel();
    	    destinationField = new TextField();
    	    destinationField.setText( destDir); destinationField.setColumns( 100);
    	    pathPanel.setLayout( new FlowLayout());
    	    pathPanel.add( destinationField);
    	    Button browseButton = new Button( "Browse");
    	    pathPanel.add( browseButton);
            browseButton.addActionListener( new ActionListener() {
        	public void actionPerformed( ActionEvent evt) {
		    // Browsing starts from destDir, the last loaded or browsed value, which may differ
		    // from text typed into the field.
		    String selected = chooseDirectory( InstallerFrame.this, destDir);
		    if ( selected != null) {
		        destDir = selected; destinationField.setText( destDir);
		    }
        	}
            });
	    destinationPanel.add( simpleMessage, "North");
            destinationPanel.add( instructionsPanel, "Center");
            destinationPanel.add( pathPanel, "South");
            destinationPanel.validate();
    	    invalidate(); validate(); pack(); MessageDialog.centerOnScreen( InstallerFrame.this);
	    return true;
	}

        /**
         * Creates or truncates the list file and writes destDir as its first line; it returns the
         * writer still open for more lines, which the caller must close, or null when opening
         * failed.
         */
        PrintWriter openListWriter() {
	    PrintWriter listWriter = null;
            try { //record destination directory
        	listWriter = new PrintWriter( new FileWriter( listFilePath));
        	listWriter.println( destDir);
	    } catch ( Throwable e) {
		Log.logAtLevel( 2, "Exception " + e + 
		    " + while opening for writing " + listFilePath);
		if ( listWriter != null) listWriter.close(); listWriter = null;
	    }
	    return listWriter;
        }

        /**
         * Installs in order: copy the jar, extract files, copy the list file into destDir, update
         * AWT properties. The list file holds destDir, then targetJarPath, then whatever
         * extractZip adds; each failure shows an error and returns false, closing the writer if
         * still open.
         */
        boolean performInstall() {
	    PrintWriter listWriter = openListWriter();
	
    	    // Compared ignoring case; when the jar already is the target, such as pritazo.jar in
    	    // the chosen directory, the copy is skipped.
    	    if ( !jarPath.equalsIgnoreCase( targetJarPath)) { 
    	    	//maybe we are installing to the same directory as original jar is?
	    	if ( !JarInstaller.copyFile( jarPath, targetJarPath)) {
		    MessageDialog.showMessage( this, 
	  	        "PritaZo Setup Error: copy of file " + jarPath + 
		        "\nto " + targetJarPath + " failed", 
		        "PritaZo Setup Error", 
		        false);
		    if ( listWriter != null) listWriter.close(); return false;
	    	}
            }
            if ( listWriter != null) listWriter.println( targetJarPath);
	    final String extensions[] = {
	        ".html", ".htm", ".txt", ".bat", "Scr.gif"
	    };		    
	    // A negative result marks failure; the open writer is handed over so extractZip can add to
	    // the list file.
	    if ( JarInstaller.extractZip( jarPath, destDir, listWriter, extensions) < 0) {
	        MessageDialog.showMessage( this, 
	  	    "PritaZo Setup Error: extraction of files failed", 
		    "PritaZo Setup Error", 
		    false);
		if ( listWriter != null) listWriter.close(); return false;
	    }
	    // Closed before the copy below so the copied list holds every line written.
	    if ( listWriter != null) listWriter.close(); listWriter = null;
    	    String destListPath = destDir + File.separator + 
    		"PritaZo.lst";
    	    // The copy's result is not checked. Installing beside the source jar, the list is
    	    // already in place, and a copy onto itself would empty it.
    	    if ( !listFilePath.equalsIgnoreCase( destListPath))
    	    	JarInstaller.copyFile( listFilePath, destListPath);
    	    // Runs only after the files are in place, so a failure here leaves the copied jar and
    	    // extracted files behind; Uninstall calls it with true.
    	    if ( !JarInstaller.updateAwtProperties( this, false)) {
	        MessageDialog.showMessage( this, 
	  	    "PritaZo Setup Error: failed to setup AWT queue monitor ", 
		    "PritaZo Setup Error", 
		    false);
    		return false;
    	    }
	    return true;
        }
    }

}
