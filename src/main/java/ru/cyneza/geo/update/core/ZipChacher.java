/*
 * Keeps one unpacked copy of each archive, keyed by absolute path. A cached copy is reused only
 * while its MD5 equals the given digest; otherwise it is replaced by a fresh unpack.
 */
package ru.cyneza.geo.update.core;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ZipChacher {

	protected Map <String, ZipFolder> chache = new HashMap<String, ZipFolder>();
	
	public File getZipFolder(File zipContainer, byte [] zipDigest){
		ZipFolder zipFolder = chache.get(zipContainer.getAbsoluteFile().toString());
		if (zipFolder == null || !zipFolder.isMD5Equals(zipDigest)){
			if ( zipFolder != null){
				zipFolder.getFolder().delete();
				zipFolder = null;
			}
			zipFolder = new ZipFolder(zipContainer);
			chache.put(zipContainer.getAbsoluteFile().toString(), zipFolder);
		}
		return zipFolder.getFolder();
	}
	
}
