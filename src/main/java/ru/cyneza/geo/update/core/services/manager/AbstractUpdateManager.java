/*
 * Keeps registered listeners in a list and sends each update stage to them in registration order.
 * Subclasses call the protected fire methods as their work moves on.
 */
package ru.cyneza.geo.update.core.services.manager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractUpdateManager implements UpdateManager {
	
	/**
	 * Duplicates are allowed, so a listener added twice is notified twice and remove drops only
	 * one copy. Callbacks must not add or remove listeners while a fire method is looping, or the
	 * for-each loop throws ConcurrentModificationException.
	 */
	protected List<UpdateListener> listeners = new ArrayList<UpdateListener>();

	@Override
	public void addUpdateListener(UpdateListener updateListener) {
		listeners.add(updateListener);
	}

	@Override
	public void removeUpdateListener(UpdateListener updateListener) {
		listeners.remove(updateListener);
	}
	

	protected void fireUpdateAvailable() {
		for(UpdateListener l : listeners) {
			l.onUpdateAvailble();
		}
	}

	protected void fireUpdateDownloaded() {
		for(UpdateListener l : listeners) {
			l.onUpdateDownloaded();
		}
	}

	protected void fireUpdateDownloading() {
		for(UpdateListener l : listeners) {
			l.onDownloadingUpdate();
		}		
	}

	protected void fireNoUpdateAvailable() {
		for(UpdateListener l : listeners) {
			l.onNoUpdateAvailable();
		}		
	}

	protected void fireOnFileDownloading(String fileName, long fullSize, long downloaded) {
		for(UpdateListener l : listeners) {
			l.onFileDownloading(fileName, fullSize, downloaded);
		}		
	}
}
