package ru.cyneza.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Даты без времени суток, перевод в часовой пояс, оставшееся время строкой.
 */
public class DateUtils {

	private static final long MINUTE = 60 * 1000L;

	/**
	 * Начало текущих суток (00:00:00.000), одно и то же значение в течение дня.
	 */
	public static Date today() {
		// Uses the default time zone, so this is midnight in that zone.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Местное время момента date в часовом поясе timeZone, представленное в поясе calendar:
	 * поля дня и часа результата равны полям времени этого пояса. Пустой пояс - без перевода.
	 */
	public static Date toLocalDate(Calendar calendar, Date date, String timeZone) {
		if (timeZone == null || timeZone.trim().length() == 0) {
			return date;
		}
		Calendar local = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
		local.setTime(date);
		// clear() resets every field, so nothing from the calendar's earlier time carries over.
		// The caller's calendar ends up holding the result.
		calendar.clear();
		calendar.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH),
				local.get(Calendar.HOUR_OF_DAY), local.get(Calendar.MINUTE), local.get(Calendar.SECOND));
		calendar.set(Calendar.MILLISECOND, local.get(Calendar.MILLISECOND));
		return calendar.getTime();
	}

	/**
	 * Оставшееся время, округленное вверх до минут: "2 ч. 5 мин." или "5 мин.".
	 */
	public static String longToStrTimeLeftRoundMinutes(long millis) {
		// Rounds up: 61000 ms gives 2 minutes, and 125 minutes gives "2 ч. 5 мин.". Zero or a
		// negative value gives "0 мин.".
		long minutes = millis <= 0 ? 0 : (millis + MINUTE - 1) / MINUTE;
		long hours = minutes / 60;
		minutes = minutes % 60;
		if (hours > 0) {
			return hours + " ч. " + minutes + " мин.";
		}
		return minutes + " мин.";
	}
}
