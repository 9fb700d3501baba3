/*
 * Strips the work directory and its separator from a ComponentFile's paths in place. With no work
 * directory set, the file is returned unchanged.
 */
package ru.cyneza.geo.update.core;

import java.io.File;

public class ComponentFileRelativizer
{
	protected File workDir;
	public void setWorkDir(File workDir)
	{
		this.workDir = workDir;
	}
	public ComponentFile relativize(ComponentFile cf)
	{
		if (workDir != null)
		{
			int cutLength = workDir.getAbsoluteFile().toString().length() + 1;
			// DIRECTORY entries are cut in both fields, FILE entries only in the file name, and
			// ZIP entries only in the container path.
			if (!cf.getContainerType().equals(ContainerType.FILE))
			{
				cf.setContainerPath(cf.getContainerPath().substring(cutLength));
			}
			if (!cf.getContainerType().equals(ContainerType.ZIP))
			{
				cf.setFileName(cf.getFileName().substring(cutLength));
			}
		}
		return cf;
	}
}
