package ru.cyneza.geo.update.core.services.models;

import java.io.Serializable;

/**
 * Часть файла, передаваемого клиенту по сети: идентификатор файла на сервере,
 * смещение части от начала файла, её данные и полный размер файла.
 */
public class FilePart implements Serializable {

	private static final long serialVersionUID = 1L;

	private long fileId;
	private long offset;
	private Long fullSize;
	private String fileName;
	/**
	 * Starts empty so a part built with the no-argument constructor carries no data rather than
	 * null.
	 */
	private byte[] data = new byte[0];

	public FilePart() {
	}

	public FilePart(long fileId, String fileName, long offset, Long fullSize, byte[] data) {
		this.fileId = fileId;
		this.fileName = fileName;
		this.offset = offset;
		this.fullSize = fullSize;
		this.data = data;
	}

	public long getFileId() {
		return fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public long getOffset() {
		return offset;
	}

	/**
	 * Lets a client turn the last received part into the request for the next one by moving its
	 * offset.
	 */
	public void setOffset(long offset) {
		this.offset = offset;
	}

	public Long getFullSize() {
		return fullSize;
	}

	public byte[] getData() {
		return data;
	}
}
