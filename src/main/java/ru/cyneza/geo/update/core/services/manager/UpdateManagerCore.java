/*
 * Compares a working directory with a server's component list and downloads the changed parts as
 * one file. setWorkingDirectory and both service setters must be called first.
 * checkUpdateAvailable then builds local.hash if it is absent, refreshes server.hash when its MD5
 * differs from the server's, and stores the differences, which downloadUpdateFile reads to fetch
 * the file part by part. Listeners hear of each stage through the inherited fire methods, and
 * subclasses decide whether to accept a download and what to do with the finished file.
 */
package ru.cyneza.geo.update.core.services.manager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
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
import ru.cyneza.geo.update.core.FolderProcessor;
import ru.cyneza.geo.update.core.HashSerializer;
import ru.cyneza.geo.update.core.services.DownloadService;
import ru.cyneza.geo.update.core.services.UpdateService;
import ru.cyneza.geo.update.core.services.models.FilePart;
import ru.cyneza.utils.Console;
import ru.cyneza.utils.ConsoleAdapter;
import ru.cyneza.utils.IO;

public abstract class UpdateManagerCore extends AbstractUpdateManager {

	private static final Logger logger = LoggerFactory.getLogger(UpdateManagerCore.class);
	
	/**
	 * Paths and suffixes passed to the folder processor as exclusions when local and server hashes
	 * are compared.
	 */
	public static String[] exclude = { "var/layers.bin", "var/settings.bin", "var/geometries.bin", "var/styles.bin", "var/xulrunner",
			"zip:var/xulrunner", ".log", ".hash", "4geo.pid", ".txt","Thumbs.db" };

	public static final String LOCAL_HASH  = "local.hash";
	public static final String SERVER_HASH = "server.hash";
	public static final String UPDATE_FILE = "update.bin";
	public static final String ALGORITHM_NAME = "MD5";

	protected UpdateService updateService;
	protected DownloadService downloadService;

	protected File workingDirectory;
	protected File localHash;
	protected File serverHash;
	protected Digest digest;

	protected Console console = new ConsoleAdapter();
	protected FolderProcessor folderProcessor;
	protected HashSerializer hashSerializer;

	protected List<Difference> differences;
	protected DefaultHasher hasher = new DefaultHasher();

	/**
	 * Gives the shared hasher to a default folder processor. If the MD5 digest cannot be created,
	 * the error is logged and digest stays null.
	 */
	public UpdateManagerCore() {
		DefaultFolderProcessor folderProcessor = new DefaultFolderProcessor();
		folderProcessor.setHasher(hasher);
		this.folderProcessor = folderProcessor;
		this.hashSerializer = new HashSerializer();

		try {
			this.digest = CryptoFactory.getInstance().createDigest(ALGORITHM_NAME);
		} catch (Exception e) {
			console.error("Initialization exception$" + e.getMessage());
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * return true if update is necessary
	 */
	public boolean checkUpdateAvailable() {

		// Without both services nothing is checked and no listener is notified.
		if(isServerDisconnected()) {
			return false;
		}

		fireUpdateDownloading();

		prepareLocalHash();
		prepareServerHash();	

		// If either hash file is still missing after preparation, no update is reported and
		// differences keeps its earlier value.
		if (serverHash.exists() && localHash.exists()) { 
			differences = this.folderProcessor.getDifferences(hashSerializer.readFromFile(localHash), hashSerializer.readFromFile(serverHash), Arrays.asList(UpdateManagerCore.exclude));

			if (differences.size() > 0) {
				fireUpdateAvailable();
				return true;
			}


		}
		fireNoUpdateAvailable();
		return false;
	}

	public void downloadUpdateFile() {
		// differences is set only by checkUpdateAvailable, so that method must have run first.
		if (differences.size() == 0 || isServerDisconnected()) {
			return;
		}

		fireUpdateDownloading();

		try {
			// The returned part carries the full size and is the starting point for paging; its
			// own data is never written to the file.
			FilePart next = updateService.prepareFileWithChanges(differences);

			if (acceptUdpateDownload(next)) {
				
				Long fullSize = next.getFullSize();
				long downloadedSize = 0;

				File updateFile = new File(IO.createTempDir("tmp", "update"), UPDATE_FILE);

				try {
					OutputStream ous = new FileOutputStream(updateFile);
					try {
						FilePart previous = next;
						// Each round asks for the part after previous, and an empty part ends the
						// loop. For fullSize 10 and parts of 4, 4 and 2 bytes, downloadedSize goes
						// 4, 8, 10; an empty part then stops the loop and the size check passes.
						while ((next = downloadService.getNextFilePart(previous)).getData().length > 0 && downloadedSize <= fullSize) {
							downloadedSize += next.getData().length;
							fireOnFileDownloading(updateFile.getAbsoluteFile().toString(), fullSize, downloadedSize);

							ous.write(next.getData());
							// Moving the offset forward by the bytes just received tells the
							// service where the next part starts.
							next.setOffset(next.getOffset() + next.getData().length);
							previous = next;
						}

						// A size mismatch throws, is caught and logged below, and
						// processUpdateFile is skipped.
						if (fullSize != downloadedSize) {
							throw new Exception("Downloaded bad file");
						}

						processUpdateFile(updateFile);
					} finally {
						ous.close();
					}
				} catch (Throwable e) {
					console.error("Downloading error" + e.getMessage());
					logger.error(e.getMessage(), e);
				}	

			}
		} catch (Throwable e1) {
			console.error("Unexcepted error occured$" + e1.getMessage());
			logger.error(e1.getMessage(), e1);
		}
		// Listeners get this event at the end of every run that gets past the first guard,
		// including after a successful download.
		fireNoUpdateAvailable();
	}

	public abstract boolean acceptUdpateDownload(FilePart next);


	public void prepareServerHash() {

		if(isServerDisconnected()) {
			return;
		}

		try {		
			// The server hash is fetched when there is no local copy or when the server's MD5
			// differs from the copy's MD5.
			if (!serverHash.exists() ||
					!isMD5Equals(updateService.getComponentsHashMd5(), getDigestFor(serverHash))) {
				downloadServerHash();
			}
		} catch (Throwable e) {
			console.error("Error occured$" + e.getMessage());
			logger.error(e.getMessage(), e);
		}

	}

	public void prepareLocalHash() {
		try {
			// An existing local.hash is reused as is; it is built from the working directory only
			// when absent.
			if (!localHash.exists()){ 
				hashSerializer.serializeToFile(hasher.getComponentFilesFromDirecotry(workingDirectory), localHash);
			}
		} catch (Throwable e) {
			console.error("Error occured$" + e.getMessage());
			logger.error(e.getMessage(), e);
		}	
	}

	protected void downloadServerHash() {
		if(isServerDisconnected()) {
			return;
		}
		try {
			FileUtils.writeByteArrayToFile(serverHash, updateService.getComponentsHashFile());		
		} catch (Exception e) {
			console.error("downloadServerHash exception$" + e.getMessage());
			logger.error(e.getMessage(), e);
		}
	}
	
	public void setDownloadService(DownloadService downloadService){
		this.downloadService = downloadService;
	}

	public void setUpdateService(UpdateService updateService) {
		this.updateService = updateService;
	}

	public DownloadService getDownloadService(){
		return downloadService;
	}
	public UpdateService getUpdateService(){
		return updateService;
	}	

	/**
	 * Both hash files live in the working directory, so this must be set before any check.
	 */
	public void setWorkingDirectory(File workingDirectory) {
		this.workingDirectory = workingDirectory;
		this.localHash = new File(workingDirectory, LOCAL_HASH);
		this.serverHash = new File(workingDirectory, SERVER_HASH);
		this.hasher.setWorkDir(workingDirectory);
	}

	/**
	 * Feeds the whole array to the shared digest and writes the result into a fresh buffer of the
	 * digest's length.
	 */
	protected byte[] getDigestFor(byte[] array) {
		byte[] md5Digest = new byte[digest.getDigestSize()];	
		digest.update(array, 0, array.length);
		digest.doFinal(md5Digest, 0);		
		return md5Digest;
	}

	protected byte[] getDigestFor(File file) {
		try {
			return getDigestFor(FileUtils.readFileToByteArray(file));
		} catch (Exception e) {
			console.error("Error while getting md5 on file " + file.getAbsoluteFile().toString() + " cayse by" + e.getMessage());
			logger.error(e.getMessage(), e);
			// On a read failure, returns a zero-filled array of digest length instead of throwing.
			return new byte[digest.getDigestSize()];
		}
	}	

	public void setConsole(Console console) {
		this.console = console;
	}

	/**
	 * Compares lengths, then bytes in order; two 16-byte values that differ only in the last byte
	 * return false at i = 15.
	 */
	protected boolean isMD5Equals(byte[] md51, byte[] md52) {
		if (md51.length != md52.length) {
			return false;
		}
		for (int i = 0; i < md51.length; i++) {
			if (md51[i] != md52[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param folderProcessor the folderProcessor to set
	 */
	public void setFolderProcessor(FolderProcessor folderProcessor) {
		this.folderProcessor = folderProcessor;
	}

	protected abstract void processUpdateFile(File updateFile);

	/**
	 * Only checks that both services are set; no network call is made.
	 */
	protected boolean isServerDisconnected () {
		return updateService == null || downloadService == null; 
	}
}
