/*
 * Map key for a ComponentFile built from container type, container path and file name, with
 * digests ignored. Backslashes become slashes, so a\b and a/b give equal keys.
 */
package ru.cyneza.geo.update.core;

public class ComponentFileHashKey
{
	protected String containerPath;
	protected String fileName;
	protected int containerType;
	public ComponentFileHashKey(ComponentFile componentFile)
	{
		// replaceAll takes a regex, and this pattern matches one literal backslash.
		containerPath = componentFile.getContainerPath().replaceAll("\\\\", "/");
		fileName = componentFile.getFileName().replaceAll("\\\\", "/");
		containerType = componentFile.getContainerType().ordinal();
 	}
	@Override
	public int hashCode()
	{
		return  containerType +
				containerPath.hashCode() + 
				fileName.hashCode();
	}
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof ComponentFileHashKey)
		{
			ComponentFileHashKey candidate = (ComponentFileHashKey)obj;
			return candidate.containerType == containerType &&
				   candidate.containerPath.equals(containerPath) &&
				   candidate.fileName.equals(fileName);				   
		}
		else return false;
	}
}
