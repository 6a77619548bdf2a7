package com.pritazo;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * JarInstaller is used to install and uninstall the
 * PritaZo package. It also includes some useful methods to deal with
 * jar and zip files.
 */

public class JarInstaller {

	static final String JAR_NAME = "pritazo.jar";
	static final String JAR_PATTERN = "pritazo*.jar";
	static final String ZIP_PATTERN = "pritazo*.zip";
	final static String PATTERNS[] = { JAR_PATTERN, ZIP_PATTERN };
	/**
	 * Checks whether a given filename matches a pattern. The pattern can
	 * be a full file name or a wildcard pattern containing one asterisk.
	 *
	 * @param name full file name to check.
	 * @param filePattern filename pattern
	 * @return boolean true if matches
	 */
	// This method works only for one asterisk
	static boolean matchesPattern(String name, String filePattern) {
		int starIndex = filePattern.indexOf('*');
		// An asterisk at index 0 is not a wildcard; such a pattern is matched literally as a
		// suffix.
		if (starIndex > 0) {
			String suffix = filePattern.substring(starIndex + 1);
			String prefix = filePattern.substring(0, starIndex);
			// The prefix may occur anywhere in the name, not only at its start: "pritazo*.jar"
			// matches both "pritazo.jar" and "mypritazo.jar".
			if (name.endsWith(suffix) && name.indexOf(prefix) >= 0)
					return true;
		} else {										// full file name or no
			if (name.endsWith(filePattern))
				return true;
		}
		return false;								// no match
	}
	/**
	 * Finds the first existing class path entry that matches one of the patterns.
	 * @param patterns file names or patterns to look for
	 * @param strSetJarFilePath if not null, replaces the found entry in the
	 * returned class path, and is returned when nothing is found
	 * @return String full path, or null if nothing is found
	 */
	static String findJarInClasspath(String patterns[], String strSetJarFilePath) {
		String classpath = System.getProperty("java.class.path");
		String pathseparator = System.getProperty("path.separator");
		Log.logAtLevel(256, "strGetSrcJarFilePath classpath = "+classpath);
		int index1 = 0;
		while (true) {
			int index2 = classpath.indexOf(pathseparator, index1);
			String path;
			if (index2 > index1)
				path = classpath.substring(index1, index2);
			else
				path = classpath.substring(index1);
			Log.logAtLevel(256, "Try path "+path);
			String strFileName, strUCPath;
			// Names and patterns are upper-cased so the comparison ignores case.
			strUCPath = path.toUpperCase();
			strFileName = strUCPath;

			int sepIndex = strFileName.lastIndexOf(File.separator);
			if (sepIndex >= 0) {
				strFileName = strFileName.substring(sepIndex+1);
			}

			check_file:
			for (int pattIndex=0; pattIndex < patterns.length; pattIndex++) {
				boolean bFound = false;
				String theFileName = patterns[pattIndex];
				String strUCName = theFileName.toUpperCase();
				Log.logAtLevel(256, "Try name "+theFileName);
				// A .class pattern is looked up as a file below a directory entry, and path then
				// names that class file, so the existence test below checks the class file.
				if (theFileName.endsWith(".class")) {			// this is a file name inside the jar file
					File file = new File(path, theFileName);
					if (file.exists()) {
						Log.logAtLevel(256, "File "+file.getName()+" exists");
						bFound = true;
					} // if file exists
					path = file.getAbsolutePath();
				} else if (strUCPath.endsWith(strUCName)) {
					Log.logAtLevel(256, "Match: path + "+strUCName+" ends with "+theFileName);
					bFound = true;
				} else if (matchesPattern(strFileName, strUCName)) {
					Log.logAtLevel(256, "Match: filename + "+strFileName+" ends with "+theFileName);
					bFound = true;
				}
				if (!bFound) {
					continue check_file;
				}


				File javaspyjar = new File(path);
				String jarname = javaspyjar.getAbsolutePath();
				if (javaspyjar.exists()) {
					Log.logAtLevel(256, "File "+javaspyjar.getName()+" exists");
					if (strSetJarFilePath != null) {
						// Returns the whole class path with the matched entry swapped: for
						// "a.jar:pritazo.jar:b.jar" and "x.jar" the result is "a.jar:x.jar:b.jar".
						jarname = classpath.substring(0,index1) + strSetJarFilePath + 
								classpath.substring(index1+ path.length());
					}
					return jarname;
				}
				// The first matching pattern decides this entry; if its file is missing, the
				// search moves to the next class path entry without trying the other patterns.
				break check_file;

			} // for pattIndex				
			// Steps past the separator to the next entry; the last entry has no separator after
			// it.
			if (index2 > index1)		// more elements to go
				index1 = index2 + pathseparator.length();
			else	// end of loop
				return strSetJarFilePath;
		}		// while true		
	}
	/**
	 * Finds the PritaZo jar or zip file in the class path.
	 * @return String full path
	 */
	static String findDefaultJar() {
		return findJarInClasspath(PATTERNS, null);
	}

	/**
	 * Copy a source to target file.
	 *
	 *@param strSrcFileName path to source file.
	 *@param strTargetFile path to target file.
	 *@return boolean true on success
	 */
	
	static boolean copyFile(String strSrcFileName, String strTargetFile) {
		try {

			InputStream inStream = new FileInputStream(strSrcFileName);
			OutputStream outStream = new FileOutputStream (strTargetFile);
			byte buffer[] = new byte[1024];
			int nRead = -1;
			// read returns -1 at end of stream, which stops the loop.
			while ((nRead = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, nRead);
			}
			outStream.flush();
			outStream.close();
			inStream.close();
			
		} catch (Throwable ex) {
			Log.logAtLevel(2, "PritaZo error: Exception " + ex+"during file copy from "+strSrcFileName+" to "+strTargetFile);
			return false;
		}
		return true;
	}
	/*
	 * Extracts the entries matching the patterns from a .jar or .zip archive
	 * @param zipFilePath filepath to jar
	 * @param extractPath directory to extract to
	 * @param dumpWriter writer to put file paths in
	 * @param patterns - patterns to filter which zip entries if any to extract
	 * @return int number of files extracted, -1 if error
	 
	 */		
	static int extractZip(String zipFilePath, String extractPath, PrintWriter dumpWriter, String patterns[]) {
		return extractZipEntries (zipFilePath, extractPath, dumpWriter, patterns,new FileEntryExtractor());
	}
	
	static int extractZipEntries(String zipFilePath, String extractPath, PrintWriter dumpWriter, String patterns[], EntryExtractor extractor) {
		int result=0;
		
		try {
		
			FileInputStream file = new FileInputStream(zipFilePath);
			ZipInputStream zip = new ZipInputStream(file);
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				String entryname = entry.getName();
				check_name:
				for (int pattIndex=0; pattIndex < patterns.length; pattIndex++) {
					// Entries are matched by suffix, and only the first matching pattern is used.
					if (entryname.endsWith(patterns[pattIndex])) {
						if (extractor.extract(entryname, zipFilePath, extractPath, zip, dumpWriter)) {
							result++;
						}
						break check_name;
					}
				} //check_name;
				// Moves past the entry whether or not it matched or was extracted.
				zip.closeEntry();
			} //while ZipEntry
			zip.close();
			return result;
		} catch (Throwable ex) {
			Log.logAtLevel(2, "PritaZo error: Exception " + ex+"during file extraction from "+zipFilePath+" to "+extractPath);			
			// Any exception discards the count so far and gives -1.
			return -1;
		}
	
	}
	/**
	 * Adds or removes the PritaZo event queue line in the awt.properties
	 * file when running on JDK 1.1.
	 * 
	 * @return true on success or if nothing needs to be changed
	 */
	static boolean updateAwtProperties (Frame earlyFrame, boolean bUninstall) {
		String strJavaVersion = System.getProperty("java.version");
		String strVendorName = System.getProperty("java.vendor");
		String strOSArch = System.getProperty("os.arch");
		String strOSName = System.getProperty("os.name");
		String strOSVersion = System.getProperty("os.version");
		// Versions are compared as strings, lexicographically: "1.1.1" sorts before "1.1.2", and
		// "1.2" does not sort before "1.2".
		if (strJavaVersion.compareTo("1.1.2") < 0) {			// version before 1.1.2 is no luck

			if (bUninstall) {
				return true;
			}
			String strAlert = "PritaZo setup error: JDK 1.1.1 or earlier is not supported";
			MessageDialog.showMessage(earlyFrame, strAlert, "PritaZo Setup", false);
			return false;
		} else if (EventMonitor.initMonitor() && !bUninstall)
			return true;							// event monitor is available
		else if (strJavaVersion.compareTo("1.2") >= 0) {				// 1.2 or later without the event monitor
			if (bUninstall) {
				return true;
			}
			String strAlert = "PritaZo setup error: Unsupported JDK implementation.\n" +
				"JDK version "+strJavaVersion+" from "+strVendorName+" on "+strOSName+" "+strOSVersion+" "+strOSArch+" is detected\n" +
				"PritaZo can work on a standard JDK 1.2 or higher\n" +
				"by using Toolkit.addAWTEventListener function, which is not found.";
			MessageDialog.showMessage(earlyFrame, strAlert, "PritaZo setup error", false);
			return false;
		}

		// code below editing properties file for PritaZo launch
		String strJavaLibDir = PritaZoQueueMonitor11.LibDirectory();
		String strCurrentAWTPropertiesPath = 
				PritaZoQueueMonitor11.AWTPropertiesPath();
		String strAWTEventQueueClassLine = "AWT.EventQueueClass=com.pritazo.PritaZoQueueMonitor11";
		File fo_awt = new File(strCurrentAWTPropertiesPath);
		if (!fo_awt.exists()) {
			if (bUninstall) {
				String strAlert = "PritaZo uninstall error: Cannot find awt.properties file in directory " + strJavaLibDir +
					"\nJDK version "+strJavaVersion+" from "+strVendorName+" on "+strOSName+" "+strOSVersion+" "+strOSArch+" is detected\n" +
					"If this file is located in some other directory,\n" +
					"please remove the following line manually:\n"+strAWTEventQueueClassLine;
				MessageDialog.showMessage(earlyFrame, strAlert, "PritaZo uninstall error", false);
				return false;
			}
			String strAlert = "PritaZo setup error: Cannot find awt.properties file in directory " + strJavaLibDir +
				"\nJDK version "+strJavaVersion+" from "+strVendorName+" on "+strOSName+" "+strOSVersion+" "+strOSArch+" is detected\n" +
				"PritaZo can work on a standard JDK 1.1.2 or higher\n" +
				"by modifying a settings in awt.properties file,\n"+ "which is not found";
			MessageDialog.showMessage(earlyFrame, strAlert, "PritaZo setup error", false);
			return false;
		} else {

			try {
				// The edited copy is written to PritaZo.new and swapped in by renames only when
				// something changed.
				String strNewAWTPropertiesPath = strJavaLibDir + File.separator + "PritaZo.new";
				LineNumberReader lnr = new LineNumberReader(new FileReader(fo_awt));
				PrintWriter wr = new PrintWriter(new FileWriter(strNewAWTPropertiesPath));
				Date dt = new Date();
				String strDate = DateFormat.getDateInstance().format(dt);
				String strPritaZoJRIPrefix = "#The following line added by PritaZo setup on ";
				String strPritaZoJRILine = strPritaZoJRIPrefix + strDate;
				boolean bLineFound = false;
				boolean bModified = false;
				for (String strLine = lnr.readLine(); strLine != null; strLine = lnr.readLine()) {
					if (bUninstall) {									// when removing, a cleanup strategy is needed
						// Uninstall drops our class line and our marker lines; lines commented out
						// during install stay commented.
						if (strLine.endsWith(strAWTEventQueueClassLine) ) {
							bModified = true;
							continue;									// simply remove the line
						} else if (strLine.startsWith(strPritaZoJRIPrefix)) {
							bModified = true;
							continue;									// simply remove the line
						} else {
							wr.println(strLine);
						}
						
					} else if (!strLine.startsWith("AWT.EventQueueClass")) {				// when installing PritaZo no clean up is expected
						wr.println(strLine);
					} else {
						
						// break stops copying midway; because bModified is false, the partial .new
						// file is deleted below and the original stays untouched.
						if (strLine.equals(strAWTEventQueueClassLine)) {
							bLineFound = true;
							bModified = false;
							break;		// nothing changed - quit
						} else {
							// Any other AWT.EventQueueClass line is kept as a comment and followed
							// by the marker and our line; the marker prefix is what uninstall
							// looks for.
							bModified = true;
							bLineFound = true;
							// comment out the previous line and add ours
							wr.println("# Commented by PritaZo Setup on "+strDate+": "+strLine);							
							wr.println(strPritaZoJRILine);
							wr.println(strAWTEventQueueClassLine);
						}
					} //else - AWT.EventQueueClass is found.
					
				} // while lines exist
				if (!bLineFound && !bUninstall) {
					// no AWT.EventQueueClass line found: append ours
					wr.println(strPritaZoJRILine);
					wr.println(strAWTEventQueueClassLine);
					bModified = true;
				}	//!bLineFound - a default configuration
				wr.close();
				lnr.close();
				if (!bModified) {			// delete new properties file and return
					File fNewAWTProperties = new File(strNewAWTPropertiesPath);
					if (fNewAWTProperties.exists())
						fNewAWTProperties.delete();
					return true;
				}
				// else it is modified...
				String strName = null;
				File fo_oldAWTProperties = null;
				int nIndex;
				// Picks the first free name from PritaZo0.bak to PritaZo98.bak; when all exist,
				// the loop ends on PritaZo98.bak, which is deleted below and reused.
				for (nIndex = 0; nIndex < 99; nIndex++) {			// up to 99 backup names
					strName = strJavaLibDir + File.separator + "PritaZo"+nIndex+".bak";
					fo_oldAWTProperties = new File(strName);
					if (!fo_oldAWTProperties.exists()) {				// we got good name
						break;
					}
				}
				if (fo_oldAWTProperties.exists()) {
					fo_oldAWTProperties.delete();
				}
				// The original file becomes the backup before the new one takes its name, so the
				// previous contents survive as a PritaZoN.bak file.
				if (fo_awt.renameTo(fo_oldAWTProperties)) {
					// renamed old awt.properties file, now let us rename .new as awt.properties...
					File fo_newAWTProperties_renamed = new File(strNewAWTPropertiesPath);
					fo_newAWTProperties_renamed.renameTo(fo_awt);				// that's all
					return true;
				} else {		// failed to rename
					String strAlert = "PritaZo Setup Error: failed to rename " + fo_awt.toString() + " to " + fo_oldAWTProperties.toString();
					if (!bUninstall) {		

						strAlert += "\nTry to manually insert the following line:\n" + strAWTEventQueueClassLine +
							"\nto the file "+fo_awt.toString();
					} else {
						strAlert += "\nTry to manually remove the following line:\n" + strAWTEventQueueClassLine +
							"\nfrom the file "+fo_awt.toString();
					}
					MessageDialog.showMessage(earlyFrame, strAlert, "PritaZo setup error", false);
					return false;
				}

			} catch (Throwable ex) {
				// Errors here are only logged; no dialog is shown.
				Log.logAtLevel(4096, "Exception "+ex+" + while updating " + strCurrentAWTPropertiesPath);
				return false;
			}
		}

	} // updateAwtProperties
	/*
	 * Deletes the files listed in PritaZo.lst, and the list itself,
	 * after the user confirms, and removes directories left empty.
	 *
	 *@return false if cancelled or on error
	 */
	public static boolean uninstallFiles(Frame parent, String strPritaZoDir) {
		String strFileName = strPritaZoDir + File.separator + "PritaZo.lst";
		File flist = new File(strFileName);
		if (!flist.exists()) {
			return true;
		}
		try {
			LineNumberReader lnr = new LineNumberReader(new FileReader(flist));
			String strLine;
			// The first line holds the directory and is not itself deleted.
			strLine = lnr.readLine();		// this is directory - skip
			Vector vector = new Vector();
			while ((strLine = lnr.readLine())!= null) {
				vector.addElement(strLine);
			}
			lnr.close();
			String strTitle = "PritaZo Uninstaller";
			String strText = "The following files will be deleted:\n";
			// The list file is added last so it is deleted after every file it names.
			vector.addElement(strFileName);
			int nCount = vector.size();
			if (nCount < 1)
				return true;
			for (int i = 0; i < nCount; i++) {
				strText += (String)vector.elementAt(i) + "\n";
			} //for i
			boolean bContinue = MessageDialog.showMessage(parent, strText, strTitle, true);
			if (!bContinue) {
				return false;			// cancel confirmed
			}
			for (int i = 0; i < nCount; i++) {
				String strCurrentName = (String)vector.elementAt(i);
				File fileDelete = new File(strCurrentName);
				if (fileDelete.exists()) {
					boolean bDeleted = fileDelete.delete();
					if (bDeleted) {
						Log.logAtLevel(4096, "Deleted "+fileDelete);
					} else {
						String strFile = fileDelete.getName();
						if (matchesPattern(strFile, JAR_PATTERN) ||
								matchesPattern(strFile, ZIP_PATTERN)) {
							// failures on PritaZo jar or zip files are not logged
						} else {
							Log.logAtLevel(2, "Failed to delete "+fileDelete);								
						}
					}
					// After each file, its immediate parent directory is removed if it is now
					// empty; a null listing counts as empty. Higher directories are not touched.
					String strDirPath = fileDelete.getParent();
					File fo_javaspydir = new File(strDirPath);
					if (fo_javaspydir.exists() && fo_javaspydir.isDirectory()) {
						String vldir[] = fo_javaspydir.list();
						if (vldir == null || vldir.length < 1) {
							boolean bDirDeleted = fo_javaspydir.delete();
							if (bDirDeleted) {
								Log.logAtLevel(4096, "Deleted "+fo_javaspydir);								
							} else {
								Log.logAtLevel(2, "Failed to delete "+fo_javaspydir);								
							}
						}
					} // pritazo directory exists

				} // file exists
			} // for
		} catch (Throwable ex) {
			Log.logAtLevel(4096, "Exception "+ex+" + while reading install file list");			
			return false;
		}
		return true;
	}

	/**
	 * Launches a new Java process running PritaZo from the PritaZo jar
	 * found in the class path.
	 * @return true if launched successfully.
	 */

	static boolean launchPritaZo(String strSetJarFilePath, String strArgs, Frame parent) {
		String strJVMPath = System.getProperty("java.home") + File.separator + "bin";
		String strUserJava = System.getProperty("user.home") + File.separator + "bin";
		String strClasspathOption = "-classpath";
		// Tried in this order: java.home/bin before user.home/bin, jre before java, the .exe name
		// before the bare one.
		String strJavaArr[] = {
			
			strJVMPath+File.separator+"jre.exe",
			strJVMPath+File.separator+"jre",
			strJVMPath+File.separator+"java.exe",
			strJVMPath+File.separator+"java",
			strUserJava+File.separator+"jre.exe",
			strUserJava+File.separator+"jre",
			strUserJava+File.separator+"java.exe",
			strUserJava+File.separator+"java"
		};
		String strWinDir = null;
		String strJViewPath = null;
		boolean bJVMFound = false;
		File jvmFile = null;
		for (int i =0; i < strJavaArr.length; i++) {
			Log.logAtLevel(4096, "bLaunchPritaZo: try file "+strJavaArr[i]);
			jvmFile = new File(strJavaArr[i]);
			if (jvmFile.exists()) {
				bJVMFound = true;
				break;
			}
		}
		// This fallback applies only when the com.ms.windir property is set; jview takes "-cp"
		// instead of "-classpath".
		if (!bJVMFound) {			// try the Microsoft jview executable
			strWinDir = System.getProperty("com.ms.windir");
			if (strWinDir != null) {
				strJViewPath = strWinDir+File.separator+"jview.exe";
				Log.logAtLevel(4096, "bLaunchPritaZo: try file "+strJViewPath);
				jvmFile = new File(strJViewPath);
				if (jvmFile.exists()) {
					bJVMFound = true;
					strClasspathOption = "-cp";
				}
			}
		}

		if (!bJVMFound) {
			String strAlert = "PritaZo Setup Error: cannot find java or jre executable"+
			" in the following directories: "+strJVMPath+" or "+strUserJava;
			if (strJViewPath != null) {
				strAlert += " "+strJViewPath+" also not found";
			}
			Log.logAtLevel(2, strAlert);
				if (parent != null) {
					MessageDialog.showMessage(parent, strAlert, "PritaZo Setup Error", false);
				}
				return false;
		} // java.exe not found end

		// Gives the class path with the PritaZo entry replaced by strSetJarFilePath, or
		// strSetJarFilePath itself when no entry matches.
		strSetJarFilePath = findJarInClasspath(PATTERNS, strSetJarFilePath);
			// strArgs is appended directly, so it must start with a space. Runtime.exec splits
			// this string on whitespace, so a path containing spaces turns into several arguments.
			String strSetPritaZoExecution = jvmFile.getAbsolutePath() + " "+strClasspathOption+" "+ strSetJarFilePath+strArgs;
		try {
		
			Log.logAtLevel(1, "Going to launch: "+strSetPritaZoExecution);
			// A null environment passes the current one on, DISPLAY included, so the new JVM can
			// open its windows.
			Runtime.getRuntime().exec(strSetPritaZoExecution, null);
			return true;
		} catch (Throwable ex) {
			String strAlert = "PritaZo Setup Error: Exception " + ex + "\nwhile launching a new process with command line:\n"+
				strSetPritaZoExecution;
			Log.logAtLevel(2, strAlert);
			if (parent != null) {
				MessageDialog.showMessage(parent, strAlert, "PritaZo Setup Error", false);
			}
			return false;
		}
	}
	
	/**
	 * Appends a relative path to a parent directory, creating the
	 * intermediate directories.
	 * @return the resulting file path
	 */
	static String buildPath(String oparentPath, String path) {
		int i=0;
		String parentPath = oparentPath;
		boolean bSlash = true;
		// A parent path already ending in a separator gets no second one.
		if (parentPath.endsWith(File.separator))
			bSlash = false;
		while (true) {
			// File.separator, backslash or slash ends a segment, whichever comes first. Each
			// segment but the last is created as a directory; empty segments from doubled
			// separators are skipped. Example: "/tmp/x" and "a/b/c.txt" create /tmp/x/a and
			// /tmp/x/a/b and return "/tmp/x/a/b/c.txt".
			int index1 = path.indexOf(File.separator, i);
			int index2 = path.indexOf("\\", i);
			int index3 = path.indexOf("/", i);
			int index4 = path.length();
			if (index1 > 0 && index1 < index4)
				index4 = index1;
			if (index2 > 0 && index2 < index4)
				index4 = index2;
			if (index3 > 0 && index3 < index4)
				index4 = index3;
			if (index4 >= 0 && index4 < path.length()) {
				if (index4 > i) {
						String dir = path.substring(i, index4);
						parentPath = parentPath + (bSlash? File.separator: "") + dir;
						bSlash = true;
						File f = new File(parentPath);
						// The mkdir result is not checked, so a directory that already exists is
						// simply reused.
						f.mkdir();
				}
				i = index4+1;
			} else
				break;
		} //while
		if (i < path.length()) {
			String dir = path.substring(i);
			parentPath = parentPath + (bSlash? File.separator: "") + dir;
		}
		return parentPath;
	}

	public static void dumpSystemProperties() {
		try {
			// Written to log.txt in the working directory; any failure is ignored.
			PrintWriter w = new PrintWriter(new FileWriter("log.txt"));
			Properties props = System.getProperties();
			Enumeration keys = props.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = props.getProperty(key);
				w.println(key + "=" + value);
			}
			w.close();
		} catch (Throwable ex) {
			// ignored
		}
	}
	/**
	 * Returns true only when the entry counts as extracted.
	 */
	interface EntryExtractor {
		public boolean extract(String entryname, String zipFilePath, String extractPath, ZipInputStream zip, PrintWriter dumpWriter);
	}
	static class FileEntryExtractor implements EntryExtractor {
		public boolean extract(String entryname, String zipFilePath, String extractPath, ZipInputStream zip, PrintWriter dumpWriter) {
			String filePath="";
			try {
				// An entry with a ".." segment is refused and counted as not extracted, so no
				// written file climbs above extractPath.
				if (hasParentSegment(entryname)) {
					throw new IOException("entry path leaves the extract directory");
				}
				filePath = buildPath(extractPath, entryname);
			
				OutputStream outStream = new FileOutputStream(filePath);
				// zip is the shared ZipInputStream; it reports end of data at the end of the
				// current entry and is left open for the caller's next entry.
				byte buffer[] = new byte[1024];
				int nRead = -1;
				while ((nRead = zip.read(buffer)) > 0) {
					outStream.write(buffer, 0, nRead);
				}	
				outStream.close();		
				
				// The path is recorded only after the whole entry has been written.
				dumpWriter.println(filePath);
				return true;
			} catch (Throwable ex) {
				Log.logAtLevel(2, "PritaZo error: Exception " + ex+ " during "+entryname+" file extraction from "+zipFilePath+" to "+filePath);			
				return false;
			}
		}
		private static boolean hasParentSegment(String name) {
			// The delimiters cover slash, backslash and the platform separator, so ".." is found
			// whichever form the entry name uses.
			StringTokenizer st = new StringTokenizer(name, "/\\" + File.separator);
			while (st.hasMoreTokens()) {
				if (st.nextToken().equals("..")) {
					return true;
				}
			}
			return false;
		}
	}

} // class JarInstaller
