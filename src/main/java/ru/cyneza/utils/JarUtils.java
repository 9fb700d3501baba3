/*
 * Builds a jar archive from a directory tree. jar picks the manifest: it reads
 * dir/META-INF/MANIFEST.MF if that file exists, or otherwise makes a new one that holds only a
 * manifest version. It opens the JarOutputStream with that manifest and hands the stream to add.
 * add walks the tree recursively and writes one entry for each subdirectory and each file, with
 * '/'-separated names relative to dir.
 */
package ru.cyneza.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.commons.io.FileUtils;

/**
 * Сборка jar-архива из папки.
 */
public class JarUtils {

	/**
	 * Jar-архив с содержимым папки dir; манифест берется из dir/META-INF/MANIFEST.MF, а если его
	 * нет, пишется пустой.
	 */
	public static void jar(File dir, File jarFile) throws IOException {
		File manifestFile = new File(dir, JarFile.MANIFEST_NAME);
		Manifest manifest = new Manifest();
		if (manifestFile.isFile()) {
			InputStream in = new FileInputStream(manifestFile);
			try {
				manifest.read(in);
			} finally {
				in.close();
			}
		} else {
			manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		}
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jarFile), manifest);
		try {
			add(out, dir, "");
		} finally {
			out.close();
		}
	}

	private static void add(JarOutputStream out, File dir, String path) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException("Not a directory: " + dir);
		}
		for (File file : files) {
			String name = path + file.getName();
			// The JarOutputStream constructor has already written the manifest, so copying this
			// file again would add a second entry with the same name.
			if (JarFile.MANIFEST_NAME.equals(name)) {
				continue;
			}
			if (file.isDirectory()) {
				// Only the top-level META-INF gets no directory entry of its own, but the
				// recursion below still adds the other files inside it.
				if (!"META-INF".equals(name)) {
					out.putNextEntry(new JarEntry(name + "/"));
					out.closeEntry();
				}
				// The trailing '/' makes child names nested, for example "lib" plus "a.txt" gives
				// "lib/a.txt".
				add(out, file, name + "/");
			} else {
				JarEntry entry = new JarEntry(name);
				entry.setTime(file.lastModified());
				out.putNextEntry(entry);
				FileUtils.copyFile(file, out);
				out.closeEntry();
			}
		}
	}
}
