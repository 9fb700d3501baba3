/*
 * Stores and loads a list of ComponentFile records as Java serialization compressed by ZipUtils.
 * serializeToFile builds the object stream in memory and writes the compressed bytes in one go;
 * readFromFile decompresses and deserializes in reverse order. Both log exceptions instead of
 * throwing them.
 */
package ru.cyneza.geo.update.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.utils.ZipUtils;

public class HashSerializer {

	private final static Logger logger = LoggerFactory.getLogger(HashSerializer.class);
		
	public void serializeToFile(List<ComponentFile> componentFiles,
			File file) {
		try {
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			final ObjectOutputStream oos = new ObjectOutputStream(
					new BufferedOutputStream(bos));
			oos.writeObject(componentFiles);
			oos.close();
			FileUtils.writeByteArrayToFile(file, ZipUtils.zip(bos.toByteArray()));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@SuppressWarnings("unchecked")
	public List<ComponentFile> readFromFile(File file) {
		try {
			final ByteArrayInputStream bis = new ByteArrayInputStream(
					ZipUtils.unZip(FileUtils.readFileToByteArray(file)));
			final ObjectInputStream ois = new ObjectInputStream(
					new BufferedInputStream(bis));
			Object files = ois.readObject();			
			ois.close();
			return (List<ComponentFile>) files;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// An unreadable or missing file yields an empty list, which callers cannot tell apart from
		// a stored empty list.
		return new ArrayList<ComponentFile>();
	}
	
}
