/*
 * Listener that can refuse an update download given its name and size, and receives the downloaded
 * update file.
 */
package ru.cyneza.geo.update.core.services.manager;

import java.io.File;

public interface Md5UpdateListener extends UpdateListener {

	public boolean acceptUpdateDownload(String fileName, long fullSize);
	
	public void updateFileDownloaded(File updateFile);

}
