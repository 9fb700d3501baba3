/*
 * Loads plugin classes from the given URLs, with the loader of this class as parent. Native
 * library names can be mapped to explicit files. findLibrary checks those mappings first and
 * otherwise defers to the default lookup.
 */
package ru.cyneza.geo.managers;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

public class PluginClassLoader extends URLClassLoader {

	private final Map<String, File> nativeLibraries = new HashMap<String, File>();
	
	public PluginClassLoader(URL[] urls) {
		super(urls, PluginClassLoader.class.getClassLoader());
	}
	
	@Override
	protected String findLibrary(String libname) {
		File file = this.nativeLibraries.get(libname);
		if (file == null) {
			return super.findLibrary(libname);
		}
		return file.toString();
	}
	
	/**
	 * Rejects, in this order, an empty name, a name already mapped, and anything that is not an
	 * existing regular file. The stored path is made absolute against the working directory
	 * current at mapping time.
	 */
	public void addLibraryMapping(String mapName, File library) throws IllegalArgumentException {
		if (mapName == null || mapName.length() == 0) {
			throw new IllegalArgumentException("mapName must be valid string");
		}
		if (nativeLibraries.containsKey(mapName)) {
			throw new IllegalArgumentException("Library " + mapName + " alredy mapped to" + nativeLibraries.get(mapName).toString());
		}
		if (library == null || !library.isFile() || !library.exists()) {
			throw new IllegalArgumentException("library must be valid file");
		}
		nativeLibraries.put(mapName, library.getAbsoluteFile());
	}
}
