/*
 * Update service that also classifies an object as a recommended or conventional update, using the
 * two byte codes.
 */
package ru.cyneza.geo.update.core.services;

public interface SelectiveUpdateService extends UpdateService {
	public byte RECOMENDED_UPDATE = 0;
	public byte CONVENTIONAL_UPDATE = 1;
	
	public byte getUpdateTypeFor(Object object);
}
