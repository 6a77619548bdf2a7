/*
 * A File that always reports itself as a directory, whatever exists on disk.
 */
package com.pritazo;

import java.io.File;

class NormalizedFile extends File
{
	public NormalizedFile(File dir)
	{
		super(dir, "");
	}

	public NormalizedFile(String dir)
	{
		super(dir);
	}
	public boolean isDirectory()
	{
		return true;
	}	
}
