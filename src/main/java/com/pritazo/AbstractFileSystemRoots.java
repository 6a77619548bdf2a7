/*
 * Picks a root lister according to File.separatorChar: one for a backslash, one for a forward
 * slash, and one for any other separator. Each lister is created on first request and then cached.
 */
package com.pritazo;

import java.io.File;

/**
 * Return the list of root directories available in the local file system.
 */

public abstract class AbstractFileSystemRoots
{
    static AbstractFileSystemRoots windowsInstance = null;
    static AbstractFileSystemRoots unixInstance = null;
    static AbstractFileSystemRoots genericInstance = null;

    /**
     * Every call tests the same separator, so on one JVM the first call creates the instance and
     * every later call returns that same object.
     */
    public static AbstractFileSystemRoots getInstance()
    {
        if( File.separatorChar == '\\' ) {
            if( windowsInstance == null )
                windowsInstance = new DriveLister();
            return windowsInstance;
        } else if( File.separatorChar == '/' ) {
            if( unixInstance == null )
                unixInstance = new FileSystemRoots();
            return unixInstance;
        }
        if( genericInstance == null )
            genericInstance = new RootLister();
        return genericInstance;
    }

    abstract public File[] listRoots();

}
