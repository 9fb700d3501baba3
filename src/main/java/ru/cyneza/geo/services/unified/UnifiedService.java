/*
 * Contract for byte-array exchanges selected by an integer command.
 */
package ru.cyneza.geo.services.unified;

public interface UnifiedService {
	public static final int UNDIFINED_COMMAND = -1;
	
	byte[] interact(int cmd, byte[] data);
}
