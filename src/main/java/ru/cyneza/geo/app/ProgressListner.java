/*
 * Callback that receives a float progress value together with the object it concerns.
 */
package ru.cyneza.geo.app;

public interface ProgressListner {
	
	public void onProgress(Object object, float progress);

}
