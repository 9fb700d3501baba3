/*
 * Result of image compilation: stored file reference, pixel dimensions and size.
 */
package ru.cyneza.geo.assembler.copiers.advertisment.image;

public interface CompiledImage {
	public String file();
	public int width();
	public int height();
	public int size();
}
