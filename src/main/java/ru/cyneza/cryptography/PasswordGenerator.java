package ru.cyneza.cryptography;

import java.util.Random;

/**
 * Генератор паролей: один и тот же seed всегда дает один и тот же пароль, поэтому программа
 * может открыть свои файлы и базу, не храня пароль.
 */
public class PasswordGenerator {

	private static final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	/**
	 * @param seed
	 *            зерно генерации
	 * @param length
	 *            длина пароля
	 * @return пароль из латинских букв и цифр
	 */
	public String generate(long seed, int length) {
		// The algorithm of java.util.Random is fixed by its specification, so a seed gives the
		// same password on every JVM.
		Random random = new Random(seed);
		StringBuilder result = new StringBuilder(length);
		// Length 0 gives an empty string; a negative length makes the StringBuilder constructor
		// throw.
		for (int i = 0; i < length; i++) {
			result.append(SYMBOLS.charAt(random.nextInt(SYMBOLS.length())));
		}
		return result.toString();
	}
}
