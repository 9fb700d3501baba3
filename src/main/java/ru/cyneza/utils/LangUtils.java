package ru.cyneza.utils;

/**
 * Правила русского языка: родительный падеж месяцев, согласование слова с числом.
 */
public class LangUtils {

	private static final String[] MONTH_COUPLING = { "января", "февраля", "марта", "апреля", "мая", "июня", "июля",
			"августа", "сентября", "октября", "ноября", "декабря" };

	/**
	 * Месяц в родительном падеже ("1 января").
	 * 
	 * @param month
	 *            номер месяца как в {@link java.util.Calendar#MONTH}, с нуля
	 */
	public static String getMonthCoupling(int month) {
		// month must be 0..11; anything else throws ArrayIndexOutOfBoundsException.
		return MONTH_COUPLING[month];
	}

	/**
	 * Форма слова, согласованная с числом: form1 для 1, 21, 31..., form2 для 2-4, 22-24...,
	 * form3 для 0, 5-20, 25-30...
	 */
	public static String agreement(long value, String form1, String form2, String form3) {
		// E.g. 111 gives 11 and form3; 121 gives 21, then 1, so form1. Negative values use their
		// absolute value.
		long n = Math.abs(value) % 100;
		if (n >= 11 && n <= 19) {
			return form3;
		}
		n = n % 10;
		if (n == 1) {
			return form1;
		}
		if (n >= 2 && n <= 4) {
			return form2;
		}
		return form3;
	}
}
