package com.pritazo;

import java.io.File;
import java.io.PrintWriter;

public class FileCleaner {
    /**
     * Delete a file.
     * @param name The filename.
     * @param w PrintWriter to output debugging information to.
     */
    static boolean deleteFile(String name, PrintWriter w) {
	File f = new File(name);

	for(int i=0;i<10;i++) {
	    if(!f.exists()) {
		if(w != null)
		    w.println(name+"Does not exist");
		return true;
	    }

	    if(f.isDirectory()) {
		String[] ds = f.list();
		if(ds != null && ds.length > 0) {
		    /* The directory still has contents, so it
		     * cannot be deleted; give up silently.
		     */
		    return false;
		}
	    }

	    if(f.delete()) {
		return true;
	    }
	    if(w != null) {
		w.println("Delete failed "+name);
	    }

	    try {
		Thread.sleep(1000);
	    }
	    catch(Throwable e) {
		// An interrupted sleep ends the retries with false.
		return false;
	    }
	}

	return false;
    }

    public static void exitApplication(String[] classPath) {
	// Dumps properties, waits five seconds, then exits with status 0; an interrupted wait exits
	// sooner.
	JarInstaller.dumpSystemProperties();

	try {
	    Thread.sleep(5000);
	}
	catch(Throwable e) {
	}
	System.exit(0);
    }
}
