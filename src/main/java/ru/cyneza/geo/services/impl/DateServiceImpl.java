/*
 * Formats dates for display in Russian: day number, month word from LangUtils, weekday names and
 * time of day, plus a list of calendar days between two dates. getFullDate, getHumanTime and
 * getFullDateAndTime read fields in the time zone of the current branch from WebTownService.
 * getDayNumber, getMonthName and getDatesBetween use the JVM default zone. Each call builds its
 * own Calendar or format, except that the object from getDayMonthFormat reuses one Calendar across
 * its calls.
 */
package ru.cyneza.geo.services.impl;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import ru.cyneza.geo.services.DateService;
import ru.cyneza.geo.services.WebTownService;
import ru.cyneza.utils.LangUtils;

/**
 * DateService implementation
 *
 */
public class DateServiceImpl implements DateService {

	private WebTownService webTownService;

	public DateServiceImpl(WebTownService webTownService) {
		this.webTownService = webTownService;
	}

	@Override
	public int getDayNumber(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		// Uses the default time zone, so near midnight it can differ from the day shown by
		// getFullDate.
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public String getMonthName(Date date) {
		// Goes through the custom format, so the result is only the LangUtils month word, with no
		// day or year.
		DateFormat f = (DateFormat) getDayMonthFormat();
		return f.format(date);
	}

	@Override
	public String getDayInWeekName(Date date) {
		// Four or more E letters give the full weekday name in the Russian locale.
		DateFormat df = new SimpleDateFormat("EEEEE", getRussianLocale());
		return df.format(date);
	}

	private Locale getRussianLocale() {
		return new Locale("ru", "RU");
	}

	/**
	 * The zone id comes from the branch; TimeZone.getTimeZone gives GMT for an id it does not
	 * know.
	 */
	private Calendar getBranchCalendar(Date date) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(webTownService
				.getBranch().getTimeZone()));
		cal.setTime(date);
		return cal;
	}

	/**
	 * The returned format writes only the month word, and parse throws
	 * UnsupportedOperationException.
	 */
	public Format getDayMonthFormat() {
		return new DateFormat() {
			// Shared by every format call on one instance, so one instance should not be used from
			// several threads at once.
			private Calendar cal = Calendar.getInstance();

			@Override
			public StringBuffer format(Date date, StringBuffer toAppendTo,
					FieldPosition fieldPosition) {
				cal.setTime(date);

				// A new buffer holding only the month word is returned.
				StringBuffer result = new StringBuffer();
				result.append(LangUtils.getMonthCoupling(cal
						.get(Calendar.MONTH)));

				return result;
			}

			@Override
			public Date parse(String source, ParsePosition pos) {
				throw new UnsupportedOperationException();
			}
		};
	}

	@Override
	public List<Date> getDatesBetween(Date start, Date finish) {
		Calendar finishCal = Calendar.getInstance();
		finishCal.setTime(finish);

		// Steps one calendar day at a time from start, keeping its time of day. E.g. start 1 Jan
		// 10:00 and finish 3 Jan give [1 Jan 10:00, 2 Jan 10:00]; a finish on or before the
		// start's day gives an empty list.
		Calendar counter = Calendar.getInstance();
		counter.setTime(start);

		List<Date> result = new ArrayList<Date>();
		// Compares the year and the day of the year; the finish day itself is never included.
		while (counter.get(Calendar.YEAR) < finishCal.get(Calendar.YEAR)
				|| (counter.get(Calendar.YEAR) == finishCal.get(Calendar.YEAR)
				&& counter.get(Calendar.DAY_OF_YEAR) < finishCal
				.get(Calendar.DAY_OF_YEAR))) {
			result.add(counter.getTime());
			// Adding to DAY_OF_YEAR rolls into the next year, so ranges across 31 December keep
			// going.
			counter.add(Calendar.DAY_OF_YEAR, 1);
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see ru.cyneza.geo.services.DateService#getShortDayName(java.util.Date)
	 */
	@Override
	public String getShortDayName(Date date) {
		// DAY_OF_WEEK values do not depend on the locale, so the switch maps each one to a fixed
		// Russian two-letter abbreviation.
		Calendar dateCalendar = Calendar.getInstance(getRussianLocale());
		dateCalendar.setTime(date);

		switch (dateCalendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY :
			return "ВС";
		case Calendar.MONDAY :
			return "ПН";
		case Calendar.TUESDAY :
			return "ВТ";
		case Calendar.WEDNESDAY :
			return "СР";
		case Calendar.THURSDAY :
			return "ЧТ";
		case Calendar.FRIDAY :
			return "ПТ";
		case Calendar.SATURDAY :
			return "СБ";
		default :
			return "";
		}
	}

	/* (non-Javadoc)
	 * @see ru.cyneza.geo.services.DateService#getFullDate(java.util.Date)
	 */
	@Override
	public String getFullDate(Date date) {
		StringBuilder result = new StringBuilder();
		Calendar cal = getBranchCalendar(date);
		// E.g. "3 <month>, 14:05".
		result.append(cal.get(Calendar.DAY_OF_MONTH));
		result.append(" " + LangUtils.getMonthCoupling(cal.get(Calendar.MONTH)));
		result.append(", " + getHumanTime(date));
		return result.toString();
	}

	/* (non-Javadoc)
	 * @see ru.cyneza.geo.services.DateService#getHumanTime(java.util.Date)
	 */
	@Override
	public String getHumanTime(Date date) {
		// Time of day uses the branch time zone; the full date methods read the day number, month
		// and year in the same zone.
		String timeZoneStr = webTownService.getBranch().getTimeZone();
		TimeZone timeZone = TimeZone.getTimeZone(timeZoneStr);
		// A new format on each call, so nothing is shared between threads.
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.setTimeZone(timeZone);
		sdf.applyPattern("HH:mm");
		return sdf.format(date);
	}

	/* (non-Javadoc)
	 * @see ru.cyneza.geo.services.DateService#getFullDateAndTime(java.util.Date)
	 */
	@Override
	public String getFullDateAndTime(Date date) {
		StringBuilder result = new StringBuilder();
        // The date parts use the branch zone, as getHumanTime does; e.g. "14:05, 3 <month>,
        // 2020".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		Calendar cal = getBranchCalendar(date);
		// The year uses the same zone, so around New Year it matches the day and month shown.
		sdf.setTimeZone(cal.getTimeZone());

		result.append(getHumanTime(date));
		result.append(", " + cal.get(Calendar.DAY_OF_MONTH));
		result.append(" " + LangUtils.getMonthCoupling(cal.get(Calendar.MONTH)));
		result.append(", " + sdf.format(date));

		return result.toString();
	}

}
