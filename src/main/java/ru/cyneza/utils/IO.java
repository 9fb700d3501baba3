package ru.cyneza.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;

/**
 * Пути, временные файлы и папки, копирование.
 */
public class IO {

	/**
	 * One shared generator supplies the random part of temporary file names.
	 */
	private static final Random random = new Random();

	/**
	 * Папка временных файлов системы.
	 */
	public static String getTmpDir() {
		return System.getProperty("java.io.tmpdir");
	}

	/**
	 * Соединяет два пути разделителем {@link File#separatorChar}.
	 */
	public static String combinePaths(String first, String second) {
		return combinePaths(first, second, File.separatorChar);
	}

	/**
	 * Соединяет два пути так, что между ними стоит ровно один разделитель: "a/" + "/b" - "a/b".
	 * Пустая часть не добавляет разделителя.
	 */
	public static String combinePaths(String first, String second, char separator) {
		// An empty first part returns second unchanged, even when second is null.
		if (first == null || first.length() == 0) {
			return second;
		}
		if (second == null || second.length() == 0) {
			return first;
		}
		boolean endsWith = first.charAt(first.length() - 1) == separator;
		boolean startsWith = second.charAt(0) == separator;
		// Only one separator is dropped, so "a//" + "/b" gives "a//b".
		if (endsWith && startsWith) {
			return first + second.substring(1);
		}
		if (endsWith || startsWith) {
			return first + second;
		}
		return first + separator + second;
	}

	/**
	 * Соединяет все части разделителем {@link File#separatorChar}, см.
	 * {@link #combinePaths(String, String, char)}.
	 */
	public static String combineAll(String... parts) {
		return combineAll(File.separatorChar, parts);
	}

	/**
	 * Соединяет все части по очереди, см. {@link #combinePaths(String, String, char)}.
	 */
	public static String combineAll(char separator, String... parts) {
		// Starts empty, so the first part is taken as is, and null or empty parts are skipped.
		String result = "";
		for (String part : parts) {
			result = combinePaths(result, part, separator);
		}
		return result;
	}

	/**
	 * Имя нового (еще не существующего) файла во временной папке системы; сам файл не создается.
	 */
	public static File generateTempFile(String prefix, String suffix) {
		return generateTempFile(getTmpDir(), prefix, suffix);
	}

	/**
	 * Имя нового (еще не существующего) файла в папке dir; сам файл не создается.
	 */
	public static File generateTempFile(String dir, String prefix, String suffix) {
		File file;
		do {
			// The name joins the current milliseconds and a random number, both in base 36. It is
			// generated again while a file with that name exists.
			file = new File(dir, prefix + Long.toString(System.currentTimeMillis(), 36)
					+ Integer.toString(random.nextInt(Integer.MAX_VALUE), 36) + suffix);
		} while (file.exists());
		return file;
	}

	/**
	 * Новая пустая папка во временной папке системы.
	 */
	public static File createTempDir(String prefix, String suffix) {
		File dir = generateTempFile(prefix, suffix);
		// mkdirs returns false when nothing was created, including when the path already exists.
		if (!dir.mkdirs()) {
			throw new RuntimeException("Can`t create temp directory " + dir);
		}
		return dir;
	}

	/**
	 * Копирует файл в fileName + ".bak" (заменяя прежнюю копию) и удаляет его.
	 */
	public static void backUpAndDelete(String fileName) throws IOException {
		File file = new File(fileName);
		if (!file.exists()) {
			return;
		}
		File backup = new File(fileName + ".bak");
		// deleteQuietly ignores a missing backup. The copy comes before the delete, so if copying
		// throws, the original is kept.
		FileUtils.deleteQuietly(backup);
		FileUtils.copyFile(file, backup);
		if (!file.delete()) {
			throw new IOException("Can`t delete " + fileName);
		}
	}

	/**
	 * Копирует папку, заданную URL (в файловой системе или внутри jar), в папку dst.
	 */
	public static void copyDirectoryFromURLToFile(URL url, File dst) throws IOException {
		// A plain directory on disk is copied directly, without opening a connection.
		if ("file".equals(url.getProtocol())) {
			try {
				FileUtils.copyDirectory(new File(url.toURI()), dst);
			} catch (URISyntaxException e) {
				throw new IOException(e);
			}
			return;
		}
		URLConnection connection = url.openConnection();
		if (!(connection instanceof JarURLConnection)) {
			throw new IOException("Can`t copy directory from " + url);
		}
		JarURLConnection jarConnection = (JarURLConnection) connection;
		// A URL pointing at the jar root has no entry name, so every entry is copied.
		String prefix = jarConnection.getEntryName();
		if (prefix == null) {
			prefix = "";
		} else if (!prefix.endsWith("/")) {
			// The trailing slash keeps "img" from also matching entries under "images/".
			prefix = prefix + "/";
		}
		JarFile jar = jarConnection.getJarFile();
		Enumeration<JarEntry> entries = jar.entries();
		while (entries.hasMoreElements()) {
			JarEntry entry = entries.nextElement();
			if (!entry.getName().startsWith(prefix)) {
				continue;
			}
			// The directory entry itself maps to an empty name, so its target is dst.
			File target = new File(dst, entry.getName().substring(prefix.length()));
			if (entry.isDirectory()) {
				target.mkdirs();
			} else {
				InputStream in = jar.getInputStream(entry);
				try {
					FileUtils.copyInputStreamToFile(in, target);
				} finally {
					// Closed in finally, so the entry stream is released even when the copy fails.
					in.close();
				}
			}
		}
	}
}
