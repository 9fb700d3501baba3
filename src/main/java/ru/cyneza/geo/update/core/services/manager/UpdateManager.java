package ru.cyneza.geo.update.core.services.manager;

public interface UpdateManager {
	
	/**
	 * A listener added here receives every event the manager fires.
	 */
	public void addUpdateListener(UpdateListener updateListener);
	
	public void removeUpdateListener(UpdateListener updateListener);
	
	public void startUpdate();
	
	/**
	 * Force to check update and start download;
	 */
	public void startDownload();
	
	/**
	 * Force to check update;
	 */
	public void checkUpdate();
	
	/**
	 * Automatically check and start updating 
	 */
	public void autoUpdate();

}
