/*
 * Turns image bytes for an advertisement position into a CompiledImage, storing the file through
 * the supplied FileSaver.
 */
package ru.cyneza.geo.assembler.copiers.advertisment.image;

import java.io.IOException;

import ru.cyneza.geo.models.advertisment.position.AdvertismentPosition;

public interface ImageCompiler {
	public CompiledImage compile(byte[] fileBytes, AdvertismentPosition.FileSaver fileSaver, AdvertismentPosition position) throws IOException;
}
