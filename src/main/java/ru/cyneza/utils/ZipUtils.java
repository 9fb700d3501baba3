package ru.cyneza.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Сжатие массивов и потоков (deflate) и zip-архивы папок.
 */
public class ZipUtils {

	/**
	 * Сжатый массив; обратно - {@link #unZip(byte[])}.
	 */
	public static byte[] zip(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		zipAsByteArray(out, new ByteArrayInputStream(data));
		return out.toByteArray();
	}

	/**
	 * Массив, сжатый {@link #zip(byte[])}.
	 */
	public static byte[] unZip(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		unZipFromByteArray(new ByteArrayInputStream(data), out);
		return out.toByteArray();
	}

	/**
	 * Сжимает поток in в поток out (в формате {@link #zip(byte[])}). Потоки не закрываются.
	 */
	public static void zipAsByteArray(OutputStream out, InputStream in) throws IOException {
		// zlib format at level 9, readable by the InflaterInputStream in unZipFromByteArray.
		DeflaterOutputStream deflater = new DeflaterOutputStream(out, new Deflater(Deflater.BEST_COMPRESSION));
		IOUtils.copy(in, deflater);
		// finish() writes the remaining compressed data and the trailer without closing out, so
		// the caller keeps the stream.
		deflater.finish();
		deflater.flush();
	}

	/**
	 * Распаковывает поток in, сжатый {@link #zipAsByteArray(OutputStream, InputStream)}, в out.
	 */
	public static void unZipFromByteArray(InputStream in, OutputStream out) throws IOException {
		// Reads up to the end of the compressed data; out is flushed but left open.
		IOUtils.copy(new InflaterInputStream(in), out);
		out.flush();
	}

	/**
	 * Zip-архив с содержимым папки dir (пути внутри архива - относительно dir).
	 */
	public static void zip(File dir, File zipFile) throws IOException {
		// Deflater.DEFAULT_COMPRESSION is -1, the library's default level.
		zip(dir, zipFile, Deflater.DEFAULT_COMPRESSION);
	}

	/**
	 * Zip-архив с содержимым папки dir и заданным уровнем сжатия (0 - без сжатия, 9 - наибольшее).
	 */
	public static void zip(File dir, File zipFile, int level) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			out.setLevel(level);
			addDirectory(out, dir, "");
		} finally {
			out.close();
		}
	}

	private static void addDirectory(ZipOutputStream out, File dir, String path) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException("Not a directory: " + dir);
		}
		for (File file : files) {
			String name = path + file.getName();
			if (file.isDirectory()) {
				// The trailing "/" marks a directory entry, so unZip recreates empty folders.
				out.putNextEntry(new ZipEntry(name + "/"));
				out.closeEntry();
				addDirectory(out, file, name + "/");
			} else {
				ZipEntry entry = new ZipEntry(name);
				// Keeps the file time; unZip restores it when it is above zero.
				entry.setTime(file.lastModified());
				out.putNextEntry(entry);
				FileUtils.copyFile(file, out);
				out.closeEntry();
			}
		}
	}

	/**
	 * Распаковывает zip-архив в папку dir (создает ее при необходимости).
	 */
	public static void unZip(File zipFile, File dir) throws IOException {
		InputStream in = new FileInputStream(zipFile);
		try {
			unZip(in, dir);
		} finally {
			in.close();
		}
	}

	/**
	 * Распаковывает zip-архив из потока в папку dir (создает ее при необходимости).
	 */
	public static void unZip(InputStream in, File dir) throws IOException {
		ZipInputStream zip = new ZipInputStream(in);
		dir.mkdirs();
		// Canonical paths resolve ".." and symbolic links before the check below.
		String dirPath = dir.getCanonicalPath();
		ZipEntry entry;
		while ((entry = zip.getNextEntry()) != null) {
			File target = new File(dir, entry.getName());
			String targetPath = target.getCanonicalPath();
			// Entries that resolve outside dir, e.g. "../x", are rejected. Appending the separator
			// stops "/out2/x" from passing as a child of "/out". An entry naming dir itself
			// passes.
			if (!targetPath.equals(dirPath) && !targetPath.startsWith(dirPath + File.separator)) {
				throw new IOException("Entry is outside of the target directory: " + entry.getName());
			}
			if (entry.isDirectory()) {
				target.mkdirs();
			} else {
				// Parent folders are created here because an archive may list a file before its
				// directory entry, or leave that entry out.
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					// Copies only the current entry: the zip stream reports end of input at the
					// entry's end.
					IOUtils.copy(zip, out);
				} finally {
					out.close();
				}
				// Entries with no stored time keep the time of extraction.
				if (entry.getTime() > 0) {
					target.setLastModified(entry.getTime());
				}
			}
		}
	}

	/**
	 * Распаковывает файлы zip-архива в папку dir, сохраняя их пути.
	 */
	public static void unZipFiles(File zipFile, File dir) throws IOException {
		unZip(zipFile, dir);
	}
}
