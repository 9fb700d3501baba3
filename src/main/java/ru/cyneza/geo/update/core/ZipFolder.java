/*
 * Holds an MD5 digest of an archive's bytes and a temp folder with its unpacked contents, both
 * produced in the constructor. Any failure there is logged, and the fields not yet set stay unset.
 */
package ru.cyneza.geo.update.core;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.cryptography.CryptoFactory;
import ru.cyneza.cryptography.bouncycastle.Digest;
import ru.cyneza.utils.IO;
import ru.cyneza.utils.ZipUtils;

public class ZipFolder {
	
	private final static Logger logger = LoggerFactory.getLogger(ZipFolder.class);

	private final static String ALGORITHM_NAME = "MD5";
	
	private byte [] md5Digest;
	private File folder;
	private Digest digest;
	
	public ZipFolder(File zipArchive){
		try {
			// The whole archive is read into memory for hashing, then unpacked again from the
			// file.
			byte[] zipBytes = FileUtils.readFileToByteArray(zipArchive);
			digest = CryptoFactory.getInstance().createDigest(ALGORITHM_NAME);
			md5Digest = new byte[digest.getDigestSize()];
			digest.update(zipBytes,0,zipBytes.length);
			digest.doFinal(md5Digest, 0);
			folder = IO.createTempDir("chache", "zip");
			ZipUtils.unZip(zipArchive, folder);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	public byte[] getMd5Digest() {
		return md5Digest;
	}

	public File getFolder() {
		return folder;
	}
	
	public boolean isMD5Equals(byte [] candidate){
		// Compares byte by byte over this digest's length and returns false at the first byte that
		// differs.
		for (int i = 0; i < md5Digest.length; i++){
			if (md5Digest[i] != candidate[i]) return false;
		}
		return true;
	}
	
}
