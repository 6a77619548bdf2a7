/*
 * Lists file-system roots by finding File.listRoots through reflection on the first call, caching
 * the Method, and wrapping each root in a NormalizedFile.
 */
package com.pritazo;

import java.io.File;
import java.lang.reflect.Method;

class RootLister extends AbstractFileSystemRoots {
    private final static Object EMPTY_ARGS[] = {}; private final static Class NO_TYPES[] = {};
    private static Method listRootsMethod = null; private static boolean lookedUp = false; 
    public File[] listRoots() {
	// lookedUp is set in finally, so a missing method is searched for only once and every later
	// call returns an empty array.
	if ( !lookedUp) {
	    try {
		listRootsMethod = File.class.getMethod( "listRoots", NO_TYPES);
	    } catch ( NoSuchMethodException exc) { 
	    } finally { lookedUp = true; }
	}
	if ( listRootsMethod != null) {
	    try {
		File roots[] = (File [])listRootsMethod.invoke( null, EMPTY_ARGS);
		for ( int i=0; i<roots.length; i++) {
		    // Each root is replaced in place by a NormalizedFile wrapper.
		    roots[i] = new NormalizedFile( roots[i]);
		}
		return roots;
	    } catch ( Exception exc) { exc.printStackTrace(); }
	    // Reached only when the invocation threw, giving null rather than an empty array.
	    return null;
	} else return new File[0];
    }
}
