package com.pritazo;

import java.io.File;
import java.lang.reflect.Method;

/**
 * An <code>AbstractFileSystemRoots</code> that defers to <code>File</code> 
 * methods wherever possible.
 *
 * @see AbstractFileSystemRoots
 */ 
class FileSystemRoots 
    extends AbstractFileSystemRoots 
    {
    
    private static final Object[] NO_ARGS = new Object[0];
    private static final Class[] NO_PARAM_TYPES = {};
    
    private static Method listRootsMethod = null;
    private static boolean listRootsLookedUp = false;
    
    
    /**
     * True only when the absolute path is exactly "/".
     */
    public boolean acceptRoot(File f)
        {
        {
        String s = f.getAbsolutePath();
        if ((s.length() == 1) && ((s.charAt(0) == '/') ))
        	return true;
    		}
    	return false;
        }
    
    /**
     * <p>Returns a default list of file system roots (lists <code>File.listRoots()</code>
     * if that method is available).
     *
     * @return an array of file system root (e.g. drive) names.
     */
    public File[] listRoots() 
        { 
        // The reflective lookup runs only once. The flag is set in finally, so a JVM without the
        // method is not searched again.
        if (listRootsLookedUp == false) 
            try
                {
                listRootsMethod = File.class.getMethod("listRoots", NO_PARAM_TYPES);
                }
            catch (NoSuchMethodException e) { /* no listRoots on this JVM */ }
            finally
                {
                listRootsLookedUp = true;
                }
        if (listRootsMethod != null)
            try
                {
                // Each root is wrapped in NormalizedFile before it is returned.
                File [] roots = (File [])listRootsMethod.invoke(null, NO_ARGS);
                for (int i = 0; i < roots.length; i++)
                    roots[i] = new NormalizedFile(roots[i]);
                return roots;
                }
            catch (Exception e) { e.printStackTrace(); }
       	else
	        {
	    	// Fallback when the method was not found: "/" alone, and only if it exists as a
	    	// directory. Otherwise, and also after a failed invoke, the result is null.
	    	File [] roots = {new File("/")};
	        if(roots[0].exists() && roots[0].isDirectory())
	        	return roots;
	    	}
        return null;
        }
    
    }
