/*
 * Converts bytes to a Base64 string and back through Apache Commons Codec.
 */
package ru.cyneza.utils;

import org.apache.commons.codec.binary.Base64;

/**
 * Байты в строку Base64 и обратно.
 */
public class EncodingUtils {

	public static String toBase64String(byte[] data) {
		return Base64.encodeBase64String(data);
	}

	public static byte[] base64ToArray(String text) {
		// Commons Codec skips characters outside the Base64 alphabet rather than failing.
		return Base64.decodeBase64(text);
	}
}
