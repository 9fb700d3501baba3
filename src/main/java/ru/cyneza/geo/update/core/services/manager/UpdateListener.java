/*
 * Callbacks for update stages: the check result, download start and end, and per-file progress
 * with total and received bytes.
 */
package ru.cyneza.geo.update.core.services.manager;

public interface UpdateListener {
	public void onNoUpdateAvailable();
	
	public void onUpdateAvailble();
	
	public void onUpdateDownloaded();
	
	public void onDownloadingUpdate();
	
	public void onFileDownloading(String fileName, long fullSize, long downloaded);
}
