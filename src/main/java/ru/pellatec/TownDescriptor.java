/*
 * Describes a town (its names, version, identifiers, next update time and agglomerations) and
 * writes it to a file in a fixed binary layout through DataOutputStream. Fields are filled through
 * setters, then saveToFile writes them out in order, while the File constructor and loadFromFile
 * route reading through loadFromStream.
 */
package ru.pellatec;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ru.cyneza.geo.assembler.copiers.agglomeration.AgglomerationModel;

public class TownDescriptor {
	protected String townName;
	protected String version;
	protected long townId;
	protected String title;
	protected String description;
	protected long nextUpdateDate;
	/**
	 * Not written by saveToFile, and transient also keeps it out of Java serialization.
	 */
	protected transient File townDirectory;
	private int descriptorVersion;
	private List<AgglomerationModel> agglomerations;
	private int mainAgglomerationIndex;

	public TownDescriptor() {
	}

	public TownDescriptor(File file) throws IOException {
		loadFromFile(file);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTownId(long townId) {
		this.townId = townId;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getTitle() {
		return title;
	}

	public long getTownId() {
		return townId;
	}

	public String getTownName() {
		return townName;
	}

	public String getVersion() {
		return version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNextUpdateDate(long nextUpdateDate) {
		this.nextUpdateDate = nextUpdateDate;
	}

	public long getNextUpdateDate() {
		return nextUpdateDate;
	}

	public File getTownDirectory() {
		return townDirectory;
	}

	public void setTownDirectory(File townDirectory) {
		this.townDirectory = townDirectory;
	}

	public void loadFromStream(InputStream is) throws IOException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Opens the file, hands the stream to loadFromStream and closes it in finally, so the handle
	 * is released even when loading throws.
	 */
	public void loadFromFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);
		try {
			loadFromStream(is);
		} finally {
			is.close();
		}
	}

	/**
	 * The write order below is the file layout, and a reader must consume it in the same order.
	 * writeUTF throws NullPointerException on a null string, so title, townName, version and
	 * description must all be set first, and setAgglomerations must have been called.
	 */
	public void saveToFile(File file) throws IOException {
		DataOutputStream stream = new DataOutputStream(new FileOutputStream(file));
		try {
			stream.writeUTF(title);
			stream.writeUTF(townName);
			stream.writeUTF(version);
			stream.writeUTF(description);
			stream.writeLong(townId);
			stream.writeLong(nextUpdateDate);
			stream.writeShort(descriptorVersion);
			// writeShort keeps only the low 16 bits, so this count, descriptorVersion and the main
			// index must fit in them. For three agglomerations this writes 3, then three
			// id-and-name pairs.
			stream.writeShort(agglomerations.size());
			for (AgglomerationModel agglomeration : agglomerations) {
				stream.writeLong(agglomeration.getId());
				stream.writeUTF(agglomeration.getName());
			}
			stream.writeShort(mainAgglomerationIndex);
		} finally {
			stream.close();
		}

	}

	public void setDescriptorVersion(int descriptorVersion) {
		this.descriptorVersion = descriptorVersion;
	}

	public void setAgglomerations(List<AgglomerationModel> agglomerations) {
		this.agglomerations = agglomerations;
	}

	public void setMainAgglomerationIndex(int mainAgglomerationIndex) {
		this.mainAgglomerationIndex = mainAgglomerationIndex;
	}

}
