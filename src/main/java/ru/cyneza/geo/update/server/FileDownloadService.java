/*
 * Maps generated ids to files and serves each file in parts of at most PART_SIZE bytes. A client
 * registers a file, then calls getNextFilePart with its current offset until the data comes back
 * empty. disposeFile drops the entry and deletes the file. The concurrent map and atomic counter
 * let request threads share the registry.
 */
package ru.cyneza.geo.update.server;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.update.core.services.DownloadService;
import ru.cyneza.geo.update.core.services.models.FilePart;
import ru.cyneza.utils.IO;

/**
 * Отдаёт зарегистрированные файлы частями: клиент передаёт последнюю полученную часть
 * с увеличенным смещением и получает следующую; пустая часть - конец файла.
 */
public class FileDownloadService implements DownloadService {

	private static final Logger logger = LoggerFactory.getLogger(FileDownloadService.class);

	public static final int PART_SIZE = 64 * 1024;

	private final AtomicLong sequence = new AtomicLong();
	private final Map<Long, File> files = new ConcurrentHashMap<Long, File>();

	@Override
	public long addNewFile(File file) {
		// The counter starts at zero, so the first id is 1 and all ids are positive, which leaves
		// -1 from the byte overload free to mark a failure.
		long id = sequence.incrementAndGet();
		files.put(id, file);
		return id;
	}

	@Override
	public long addNewFile(byte[] data) {
		try {
			File file = IO.generateTempFile("download", "bin");
			FileUtils.writeByteArrayToFile(file, data);
			return addNewFile(file);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return -1;
		}
	}

	@Override
	public FilePart getNextFilePart(FilePart lastDownloadedPart) {
		File file = files.get(lastDownloadedPart.getFileId());
		byte[] data = new byte[0];
		if (file != null) {
			try {
				RandomAccessFile raf = new RandomAccessFile(file, "r");
				try {
					long offset = lastDownloadedPart.getOffset();
					// Length is clamped to 0 at or past the end. For a 100000-byte file at offset
					// 65536 it is min(65536, 34464) = 34464; at offset 100000 it is 0, giving the
					// empty end part.
					int length = (int) Math.max(0, Math.min(PART_SIZE, raf.length() - offset));
					data = new byte[length];
					raf.seek(offset);
					raf.readFully(data);
				} finally {
					raf.close();
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		// The requested offset is echoed back, not advanced, so the client adds the data length
		// itself; an unknown id gives empty data, a null name and size 0.
		return new FilePart(lastDownloadedPart.getFileId(), getFileName(lastDownloadedPart.getFileId()),
				lastDownloadedPart.getOffset(), getFileSize(lastDownloadedPart.getFileId()), data);
	}

	@Override
	public boolean isFileExsists(long fileId) {
		File file = files.get(fileId);
		return file != null && file.isFile();
	}

	@Override
	public String getFileName(long fileId) {
		File file = files.get(fileId);
		return file == null ? null : file.getName();
	}

	@Override
	public long getFileSize(long fileId) {
		File file = files.get(fileId);
		return file == null ? 0 : file.length();
	}

	@Override
	public void disposeFile(long fileId) {
		File file = files.remove(fileId);
		if (file != null) {
			file.delete();
		}
	}
}
