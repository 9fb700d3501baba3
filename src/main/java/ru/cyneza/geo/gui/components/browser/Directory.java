/*
 * Hands out one shared temp work directory, creating a new one when none exists yet or the last
 * one was deleted.
 */
package ru.cyneza.geo.gui.components.browser;

import java.io.File;

import ru.cyneza.utils.IO;

public class Directory
{
	private static File workDir;

	public static File getWorkDir()
	{
		if( workDir == null || !workDir.exists() )
		{
			workDir = IO.createTempDir( "geoBrowser", "" );
			workDir.deleteOnExit();
		}

		return workDir;
	}
}
