package ru.cyneza.util.encoders;

/**
 * Кодирование Base64 (стандартный алфавит, с дополнением '='); работу выполняет Bouncy Castle.
 */
public class Base64 {

	/**
	 * Returns the encoded text as ASCII bytes, not as a String.
	 */
	public static byte[] encode(byte[] data) {
		return org.bouncycastle.util.encoders.Base64.encode(data);
	}

	public static byte[] decode(String data) {
		return org.bouncycastle.util.encoders.Base64.decode(data);
	}
}
