/*
 * Turns files into ComponentFile records carrying an MD5 digest, made relative to a work directory
 * by ComponentFileRelativizer. Directory scans recurse; names ending in .jar or .zip are expanded
 * into one record per archive entry, and other files are hashed whole. Each read loads the full
 * content into memory.
 */
package ru.cyneza.geo.update.core;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.cryptography.CryptoFactory;
import ru.cyneza.cryptography.bouncycastle.Digest;

public class DefaultHasher implements Hasher {

	private final static Logger logger = LoggerFactory.getLogger(DefaultHasher.class);

	protected final static String ALGORITHM_NAME = "MD5";
	
	/**
	 * One Digest instance serves every getDigestFor call, so calls on one hasher share its state.
	 */
	protected Digest digest;
	protected ComponentFileRelativizer componentFileRelativizer;
	
	public DefaultHasher(){
		try {
			digest = CryptoFactory.getInstance().createDigest(ALGORITHM_NAME);
		} catch (Exception e) {
			logger.error("Initialization exception", e);
		} 
		componentFileRelativizer = new ComponentFileRelativizer();
	}
	
	@Override
	public void setWorkDir(File workDir) {
		componentFileRelativizer.setWorkDir(workDir);
	}

	/**
	 * Computes the MD5 digest of the given bytes.
	 */
	protected byte [] getDigestFor (byte [] array){
		final byte[] md5Digest = new byte[digest.getDigestSize()];
		digest.update(array,0,array.length);
		digest.doFinal(md5Digest, 0);
		return md5Digest;
	}
	
	@Override
	public ComponentFile getComponentFile(final File file) {
		try {
			byte[] bytes = FileUtils.readFileToByteArray(file);
			// The record is named by the absolute path before relativizing. Read failures are
			// logged and give null, which directory scans drop.
			return componentFileRelativizer.relativize(new ComponentFile(
					file.getAbsoluteFile().toString(), getDigestFor(bytes), ContainerType.FILE, file));
		
		} catch (Exception e) {
			logger.error("Unable to process '"+file+"', cayse by "+e.getMessage());
		}
		return null;
	}

	@Override
	public List<ComponentFile> getComponentFilesFromDirecotry(final File directory) {

		List<ComponentFile> componentFiles = new ArrayList<ComponentFile>();
		for (final File file : directory.listFiles()) {
			if (file.isFile()) {
				// Archives are detected only by a case-sensitive name suffix.
				if (file.getName().endsWith(".jar") || file.getName().endsWith(".zip")){
					componentFiles
							.addAll(getComponentFilesFromArchive(file));
				} else {
					ComponentFile componentFile = getComponentFile(file);
					if (componentFile != null) {
						componentFiles.add(componentFile);
					}
				}
			} else if (file.isDirectory()) {
				componentFiles
						.addAll(getComponentFilesFromDirecotry(file));
			}
		}
		return componentFiles;
	}

	@Override
	public List<ComponentFile> getComponentFilesFromArchive(final File zipFile) {
		final List<ComponentFile> componentFiles = new ArrayList<ComponentFile>();
		try {
			final byte[] zipBytes = FileUtils.readFileToByteArray(zipFile);
			// The digest of the whole archive is stored on every entry as its container digest,
			// which prepareChanges later passes to ZipChacher.
			final byte[] digestZip = getDigestFor(zipBytes);
			ZipEntry zipEntry;
			ComponentFile cf;
			final ZipInputStream zip = new ZipInputStream(
					new ByteArrayInputStream(zipBytes));
			try {
				do {
					zipEntry = zip.getNextEntry();
					if (zipEntry != null && !zipEntry.isDirectory()) {
						// IOUtils reads the current entry up to its end; directory entries are
						// skipped.
						cf = new ComponentFile(zipEntry.getName(),
								getDigestFor(IOUtils.toByteArray(zip)),
								ContainerType.ZIP, zipFile);
						cf.setContainerDigest(digestZip);
						componentFiles.add(componentFileRelativizer.relativize(cf));
					}
				} while (zipEntry != null);
			} finally {
				zip.close();
			}
		} catch (Exception e) {
			// If the archive cannot be read as a zip, it is recorded as one plain FILE component;
			// entries gathered before the failure stay in the list.
			logger.error("Wrong zip-file format, for file" + zipFile.getAbsolutePath().toString(), e);
			ComponentFile componentFile = getComponentFile(zipFile);
			if (componentFile != null) {
				componentFiles.add(componentFile);
			}
		}
		return componentFiles;
	}

}
