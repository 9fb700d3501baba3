package ru.cyneza.utils;

/**
 * Транслитерация русского текста латиницей и перевод текста, набранного в английской раскладке,
 * в русскую.
 */
public class I18NUtils {

	private static final String RUSSIAN = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";

	/**
	 * Entries follow RUSSIAN position by position, 33 each; ъ and ь map to an empty string and are
	 * dropped.
	 */
	private static final String[] LATIN = { "a", "b", "v", "g", "d", "e", "yo", "zh", "z", "i", "y", "k", "l", "m",
			"n", "o", "p", "r", "s", "t", "u", "f", "kh", "ts", "ch", "sh", "sch", "", "y", "", "e", "yu", "ya" };

	/** Клавиши английской раскладки и буквы, которые стоят на них в русской (ЙЦУКЕН). */
	private static final String KEYS_EN = "`qwertyuiop[]asdfghjkl;'zxcvbnm,.~QWERTYUIOP{}ASDFGHJKL:\"ZXCVBNM<>";
	/**
	 * Both strings are 66 characters long; the character at position i of KEYS_RU is typed by the
	 * key at position i of KEYS_EN.
	 */
	private static final String KEYS_RU = "ёйцукенгшщзхъфывапролджэячсмитьбюЁЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮ";

	/**
	 * Текст без кириллицы, в котором есть хотя бы одна латинская буква.
	 */
	public static boolean onlyEnglish(String text) {
		// Empty text has no Latin letter, so it gives false.
		boolean latin = false;
		for (char c : text.toCharArray()) {
			if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CYRILLIC) {
				return false;
			}
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				latin = true;
			}
		}
		return latin;
	}

	/**
	 * Текст, набранный в английской раскладке, как если бы он был набран в русской: "vjcrdf" -
	 * "москва". Остальные символы не меняются.
	 */
	public static String toRussian(String text) {
		StringBuilder result = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			int i = KEYS_EN.indexOf(c);
			result.append(i < 0 ? c : KEYS_RU.charAt(i));
		}
		return result.toString();
	}

	/**
	 * Русские буквы заменяются латинскими ("Щука" - "Schuka"), остальные символы не меняются.
	 */
	public static String translitRussian(String text) {
		StringBuilder result = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			// The lookup is done in lowercase; case is restored below.
			int i = RUSSIAN.indexOf(Character.toLowerCase(c));
			if (i < 0) {
				result.append(c);
			} else if (Character.isUpperCase(c) && LATIN[i].length() > 0) {
				result.append(Character.toUpperCase(LATIN[i].charAt(0))).append(LATIN[i].substring(1));
			} else {
				result.append(LATIN[i]);
			}
		}
		return result.toString();
	}

	/**
	 * Транслитерация в нижнем регистре, где каждый символ, кроме латинских букв и цифр, заменен
	 * на "-": "Улица Ленина, 5" - "ulitsa-lenina--5".
	 */
	public static String translitRussianToUrl(String text) {
		String translit = translitRussian(text).toLowerCase();
		StringBuilder result = new StringBuilder(translit.length());
		for (char c : translit.toCharArray()) {
			// Each other character becomes its own dash, so ", " gives two dashes.
			result.append((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') ? c : '-');
		}
		return result.toString();
	}

	/**
	 * Латинское имя города для имен папок: транслитерация в нижнем регистре, символы кроме букв и
	 * цифр заменены на "_" ("Нижний Новгород" - "nizhniy_novgorod").
	 */
	public static String townEnglishName(String name) {
		return translitRussianToUrl(name).replace('-', '_');
	}
}
