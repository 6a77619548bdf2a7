/*
 * Removes an installation. main sets the log mask from a hexadecimal -deb= argument and calls
 * uninstallJar, which finds the package jar on the classpath, updates AWT properties with true and
 * removes the files in the jar's directory through JarInstaller, warning if the jar remains.
 * uninstallClass does the same starting from the loose class file instead of a jar.
 */
package com.pritazo;

import java.awt.Frame;
import java.io.File;

public class Uninstall {
    public static boolean uninstallJar() {
	final String patterns[] = JarInstaller.PATTERNS;
	String jarPath = JarInstaller.findJarInClasspath( patterns, null);
    	if ( jarPath == null) {
    	    Log.logAtLevel( 2,
		"PritaZo Uninstall error: failed to find pritazo*.jar or zip on the classpath"
    	    );
    	} else {
    	    Log.logAtLevel( 4096,
    	        "PritaZo Uninstall: found jar: " + jarPath
    	    );
    	}
    	// A failed update is only logged; file removal still goes ahead.
    	if ( !JarInstaller.updateAwtProperties( new Frame(), true)) {
    	    Log.logAtLevel( 4096,
    		"PritaZo Uninstall: modifyAWTProperties failed : exit"
    	    );
    	}
    	if ( jarPath != null) {
    	    File jarFile = new File( jarPath); 
    	    String pritazoDir = jarFile.getParent();
    	    JarInstaller.uninstallFiles( new Frame(), pritazoDir);
    	    if ( jarFile.exists()) 
		MessageDialog.showMessage( new Frame(),
	    	   "File " + jarPath + " still exists\n" +
		   "Please, delete it manually", 
		   "PritaZo Uninstall", 
		   false
	        );
    	}
	return true;
    }
    public static boolean uninstallClass() {
	// Matched against classpath entries, so only a loose class file, not one inside a jar, is
	// found.
	String uninstallPath = "com\\pritazo\\Uninstall.class";
	final String patterns[] = { uninstallPath };
	String classFilePath = JarInstaller.findJarInClasspath( patterns, null);
    	if ( classFilePath == null) {
    	    Log.logAtLevel( 2, 
		"PritaZo Uninstall error: failed to find pritazo\\Uninstall.class on the classpath\n"
		+ "This class cannot be invoked from inside a jar file"
    	    );
    	} else {
    	    Log.logAtLevel( 4096, 
		"PritaZo Uninstall: found class: " + classFilePath
    	    );
    	}
    	if ( !JarInstaller.updateAwtProperties( new Frame(), true)) {
    	    Log.logAtLevel( 4096,
		"PritaZo Uninstall: modifyAWTProperties failed : exit"
    	    );
    	}
    	if ( classFilePath != null) {
	    // The directory is the part before the pattern without its trailing separator, e.g.
	    // C:\app\com\pritazo\Uninstall.class gives C:\app; a path lacking the pattern returns
	    // false.
	    int index = classFilePath.indexOf( uninstallPath);
	    if ( index < 0) return false;
	    String destDir = classFilePath.substring( 0, index);
	    if ( destDir.endsWith( File.separator)) 
		destDir = classFilePath.substring( 0, index-File.separator.length());
    	    JarInstaller.uninstallFiles( new Frame(), destDir);
    	}
	return true;
    }    
    public static void main( String args[])  {   
	int logMask = Log.LEVEL_ALL;
	for (int i=0; i<args.length; i++) {
	    if (args[i].startsWith("-deb=")) {
		// Parsed in base 16 as in Setup.main, with the last -deb= argument winning.
		logMask = ComponentUtils.parseIntOrMin( args[i].substring( 5), 16);
	    }
	}
	Log.setLevel( logMask);

	if ( !uninstallJar()) System.exit( 1);
	System.exit( 0);
    }    
}
