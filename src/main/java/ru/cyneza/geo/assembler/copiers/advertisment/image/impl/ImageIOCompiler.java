/*
 * Decodes the bytes with ImageIO only to learn the pixel size, then stores the original bytes
 * unchanged through the FileSaver and returns a CompiledImage over the saved name and measured
 * values.
 */
package ru.cyneza.geo.assembler.copiers.advertisment.image.impl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import ru.cyneza.geo.assembler.copiers.advertisment.image.CompiledImage;
import ru.cyneza.geo.assembler.copiers.advertisment.image.ImageCompiler;
import ru.cyneza.geo.models.advertisment.position.AdvertismentPosition;

public class ImageIOCompiler implements ImageCompiler {

	@Override
	public CompiledImage compile(byte[] fileBytes, AdvertismentPosition.FileSaver fileSaver,
			AdvertismentPosition position) throws IOException {
		// ImageIO.read returns null for an unreadable format, which is reported as
		// IOException.
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(fileBytes));
		if (image == null) {
			throw new IOException("Unsupported image format");
		}
		
		final int imageWidth = image.getWidth();
		final int imageHeight = image.getHeight();
		
		// The name joins a random number from 0 to 1000000000 with the dimensions, so an 800x600
		// image becomes something like rs48213377_800x600.bin.
		String fileName = "rs" + Math.round(Math.random() * 1000000000.0) + "_" + imageWidth + "x" + imageHeight + ".bin";
		
		final String imageFile = fileSaver.saveFile(fileBytes, fileName);
		
		return new CompiledImage() {
			@Override
			public int width() {
				return imageWidth;
			}
			
			@Override
			public int size() {
				// Whole kilobytes by integer division: 1500 bytes gives 1, and anything under 1024
				// bytes gives 0.
				return fileBytes.length / 1024;
			}
			
			@Override
			public int height() {
				return imageHeight;
			}
			
			@Override
			public String file() {
				return imageFile;
			}
			
			@Override
			public String toString() {
				// Any string conversion of this object, including concatenation into a log
				// message, throws.
				throw new UnsupportedOperationException("toString() throws exception for safety");
			}
		};
	}
}
