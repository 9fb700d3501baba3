/*
 * Contract for hashing files, directory trees and zip or jar archives into ComponentFile records
 * relative to a work directory.
 */
package ru.cyneza.geo.update.core;

import java.io.File;
import java.util.List;

public interface Hasher {

	public void setWorkDir(File workDir);
	
	public ComponentFile getComponentFile (File file);
	
	public List<ComponentFile> getComponentFilesFromDirecotry(File directory);
	
	public List<ComponentFile> getComponentFilesFromArchive(File zipFile);
	
}
