package com.pritazo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Returns file system roots wrapped as NormalizedFile. File.listRoots is used when it can be found;
 * otherwise drive letters are probed.
 */
class DriveLister
    extends AbstractFileSystemRoots
{
    private static final Object[] EMPTY_ARGS = new Object[0];

    private static final Class[] NO_PARAM_TYPES = new Class[0];

    private static Method listRootsMethod = null;

    private static boolean lookupAttempted = false;

    public File[] listRoots()
    {
        // The method lookup runs once, and its result, even a failed one, is kept in static fields
        // for later calls.
        if (!lookupAttempted)
        {
            try
            {
                listRootsMethod = File.class.getMethod("listRoots", NO_PARAM_TYPES);
            }
            catch (NoSuchMethodException ex)
            {
                // listRootsMethod stays null, so the drive letter probing below is used.
            }
            finally
            {
                lookupAttempted = true;
            }

        }

        if (listRootsMethod != null)
        {
            // File.listRoots is called by reflection; without it, drive letters are probed instead.
            try
            {
                File[] roots = (File[])listRootsMethod.invoke(null, EMPTY_ARGS);
                for (int k=0; k<roots.length; ++k)
                {
                    // The returned array is reused, and each element is replaced by its
                    // NormalizedFile wrapper.
                    roots[k]  = new NormalizedFile(roots[k]);
                }
                return roots;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // Callers receive null, not an empty array, when the call fails.
                return null;
            }
        }
        else
        {
            Vector v = new Vector();
            // "A:\\" is always included without an existence check; "B:\\" is never probed.
            v.addElement(new NormalizedFile("A:\\"));
            // Only drives from C to Z that exist are added.
            for (char k='C'; k<='Z'; ++k)
            {
                char[] cc = { k,':','\\' };
                String driveName = new String(cc);
                File diskDrive = new NormalizedFile(driveName);
                if (diskDrive != null && diskDrive.exists())
                    v.addElement(diskDrive);
            }

            File[] roots = new File[v.size()];
            v.copyInto(roots);
            return roots;
        }
    }
}
