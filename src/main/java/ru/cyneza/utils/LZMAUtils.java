/*
 * Makes a .tar.lzma archive in two stages. pack first writes a temporary tar, and addToTar
 * recurses into directories and names each entry relative to baseDir. pack then streams that tar
 * through the LZMA Encoder into the archive, behind a header made of the coder properties and an
 * 8-byte length. The outer finally deletes the temporary tar whether either stage succeeds or
 * fails.
 */
package ru.cyneza.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.io.FileUtils;

import SevenZip.Compression.LZMA.Encoder;

/**
 * Архивы tar, сжатые LZMA (.tar.lzma).
 */
public class LZMAUtils {

	/**
	 * 1 << 23 is 8388608 bytes, an 8 MiB dictionary.
	 */
	private static final int DICTIONARY_SIZE = 1 << 23;

	/**
	 * Упаковывает файлы и папки files (пути в архиве - относительно baseDir) в tar и сжимает его
	 * LZMA в файл archive (формат .lzma: свойства кодера, размер, данные).
	 */
	public static void pack(File archive, File baseDir, File[] files) throws IOException {
		File tar = File.createTempFile("pack", ".tar");
		try {
			TarArchiveOutputStream tarOut = new TarArchiveOutputStream(new BufferedOutputStream(new FileOutputStream(tar)));
			try {
				// GNU long-file mode lets entry names longer than 100 characters into the tar.
				tarOut.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);
				// This is canonical so that the prefix test in addToTar compares it with canonical
				// file paths.
				String base = baseDir.getCanonicalPath();
				for (File file : files) {
					addToTar(tarOut, file, base);
				}
			} finally {
				// The tar must be closed before it is measured and read back, so that its trailer
				// is written and its length is final.
				tarOut.close();
			}

			InputStream in = new BufferedInputStream(new FileInputStream(tar));
			OutputStream out = new BufferedOutputStream(new FileOutputStream(archive));
			try {
				Encoder encoder = new Encoder();
				encoder.SetDictionarySize(DICTIONARY_SIZE);
				encoder.SetEndMarkerMode(false);
				encoder.WriteCoderProperties(out);
				// With no end marker, the decoder learns where the data ends only from this
				// length. It is written little-endian, so 0x0102 becomes the bytes 02 01 00 00 00
				// 00 00 00.
				long size = tar.length();
				for (int i = 0; i < 8; i++) {
					out.write((int) (size >>> (8 * i)) & 0xFF);
				}
				encoder.Code(in, out, -1, -1, null);
			} finally {
				in.close();
				out.close();
			}
		} finally {
			FileUtils.deleteQuietly(tar);
		}
	}

	private static void addToTar(TarArchiveOutputStream tarOut, File file, String base) throws IOException {
		String path = file.getCanonicalPath();
		// For example, with base /data, the file /data/maps/a.bin gives "/maps/a.bin" and then
		// "maps/a.bin" once the slashes are stripped. A file outside base is stored under its bare
		// name.
		String name = path.startsWith(base) ? path.substring(base.length()) : file.getName();
		name = name.replace(File.separatorChar, '/');
		while (name.startsWith("/")) {
			name = name.substring(1);
		}
		TarArchiveEntry entry = new TarArchiveEntry(file, name);
		tarOut.putArchiveEntry(entry);
		// A directory entry holds only a header, and only regular files have content copied.
		if (file.isFile()) {
			FileUtils.copyFile(file, tarOut);
		}
		tarOut.closeArchiveEntry();
		// Children are added after the directory's own entry, so a directory comes before its
		// contents. A null listing skips the children.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					addToTar(tarOut, child, base);
				}
			}
		}
	}
}
