/*
 * Serves a program folder to update clients. The folder's component hashes are serialized once
 * into a temp file whose bytes and digest are handed out. A list of differences is packed by the
 * folder processor into another temp file, registered with the shared DownloadService and returned
 * as an empty FilePart that starts the download.
 */
package ru.cyneza.geo.update.server;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.cryptography.CryptoFactory;
import ru.cyneza.cryptography.bouncycastle.Digest;
import ru.cyneza.geo.update.core.DefaultFolderProcessor;
import ru.cyneza.geo.update.core.DefaultHasher;
import ru.cyneza.geo.update.core.Difference;
import ru.cyneza.geo.update.core.DifferenceType;
import ru.cyneza.geo.update.core.HashSerializer;
import ru.cyneza.geo.update.core.services.DownloadService;
import ru.cyneza.geo.update.core.services.SelectiveUpdateService;
import ru.cyneza.geo.update.core.services.manager.UpdateManagerCore;
import ru.cyneza.geo.update.core.services.models.FilePart;
import ru.cyneza.utils.IO;

/**
 * Сервис обновлений над папкой с актуальной версией программы: отдаёт хэш папки
 * и готовит файл с изменёнными файлами для загрузки через DownloadService.
 */
public class FolderUpdateService implements SelectiveUpdateService {

	private static final Logger logger = LoggerFactory.getLogger(FolderUpdateService.class);

	private final File folder;
	private final DownloadService downloadService;
	private final DefaultHasher hasher = new DefaultHasher();
	private final DefaultFolderProcessor folderProcessor = new DefaultFolderProcessor();
	private final HashSerializer hashSerializer = new HashSerializer();
	private File hashFile;

	public FolderUpdateService(File folder, DownloadService downloadService) {
		this.folder = folder.getAbsoluteFile();
		this.downloadService = downloadService;
		// The folder processor is given this hasher, so the absolute work dir must be set before
		// either of them is used.
		hasher.setWorkDir(this.folder);
		folderProcessor.setHasher(hasher);
	}

	/**
	 * Хэш папки считается один раз: папка обновлений меняется только с перезапуском сервера.
	 */
	protected synchronized File getHashFile() {
		if (hashFile == null) {
			hashFile = IO.generateTempFile("server", "hash");
			hashSerializer.serializeToFile(hasher.getComponentFilesFromDirecotry(folder), hashFile);
		}
		return hashFile;
	}

	@Override
	public byte[] getComponentsHashFile() {
		try {
			// Any read failure gives the remote caller an empty array instead of an exception.
			return FileUtils.readFileToByteArray(getHashFile());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new byte[0];
		}
	}

	@Override
	public byte[] getComponentsHashMd5() {
		try {
			// Digests the hash file bytes with the algorithm named by
			// UpdateManagerCore.ALGORITHM_NAME, sizing the output by getDigestSize; if reading the
			// hash file failed, the empty array is what gets digested.
			Digest digest = CryptoFactory.getInstance().createDigest(UpdateManagerCore.ALGORITHM_NAME);
			byte[] data = getComponentsHashFile();
			byte[] md5 = new byte[digest.getDigestSize()];
			digest.update(data, 0, data.length);
			digest.doFinal(md5, 0);
			return md5;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new byte[0];
		}
	}

	@Override
	public FilePart prepareFileWithChanges(List<Difference> differences) {
		File changes = IO.generateTempFile("changes", "bin");
		folderProcessor.prepareChanges(folder, differences, changes);
		long fileId = downloadService.addNewFile(changes);
		// With offset 0 and empty data, the client passes this part to getNextFilePart to fetch
		// the first PART_SIZE bytes.
		return new FilePart(fileId, downloadService.getFileName(fileId), 0, downloadService.getFileSize(fileId), new byte[0]);
	}

	@Override
	public byte[] getSingleFile(String iconePath) {
		try {
			File file = new File(folder, iconePath).getCanonicalFile();
			// The separator is appended so that a sibling folder such as "app2" next to "app"
			// fails the prefix test, which also excludes the folder itself. A path like "../x"
			// canonicalizes outside the folder and yields an empty array.
			if (!file.getPath().startsWith(folder.getCanonicalPath() + File.separator) || !file.isFile()) {
				return new byte[0];
			}
			return FileUtils.readFileToByteArray(file);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new byte[0];
		}
	}

	/**
	 * Изменение уже установленного файла рекомендуется, добавление нового - обычное обновление.
	 */
	@Override
	public byte getUpdateTypeFor(Object object) {
		if (object instanceof Difference && ((Difference) object).getDifferenceType() == DifferenceType.UPDATE) {
			return RECOMENDED_UPDATE;
		}
		return CONVENTIONAL_UPDATE;
	}
}
