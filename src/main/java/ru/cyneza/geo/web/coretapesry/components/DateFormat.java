/*
 * Writes a Date using a SimpleDateFormat pattern that can contain two extra tokens. TODAY prints a
 * word for today's date and day.month for any other day. RRRR inserts a month word from
 * LangUtils.getMonthCoupling.
 */
package ru.cyneza.geo.web.coretapesry.components;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.time.DateUtils;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.utils.LangUtils;

public class DateFormat {

    /**
     * The pattern is split on this token, and the month word goes between the formatted pieces.
     */
    public static String MONTH_WITH_INCINATION = "RRRR";
    public static String TODAY = "TODAY";
    /**
     * Date to display
     */
    @Parameter(required = true, defaultPrefix = "prop")
    private Date value;
    /**
     * The format pattern to use, as with {@link SimpleDateFormat}. If not provided, "dd.MM.yyyy" is used.
     */
    @Parameter(required = false, defaultPrefix = "literal", value = "dd.MM.yyyy")
    private String pattern;
    /**
     * The locale to use for displaying the date.
     */
    @Inject
    private Locale locale;

    /** Time zone like Europe/Moscow */
    @Parameter(required = false)
    private String timeZone;

    boolean beginRender(MarkupWriter writer) {
        // With no date, returning false writes nothing for the component.
        if (value == null) {
            return false;
        }

        String p = pattern;
        if (TODAY.equals(p)) {
            if (DateUtils.isSameDay(new Date(), value)) {
                writer.write("Сегодня");
                return true;
            }
            else {
                p = "dd.MM";
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("", locale);
        if (timeZone != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        }

        // The month comes from a default time zone calendar, not from the timeZone parameter.
        Calendar cal = Calendar.getInstance();
        cal.setTime(value);
        int month = cal.get(Calendar.MONTH);
        // "d RRRR yyyy" splits into "d " and " yyyy": the day is written, then the month word,
        // then the year.
        String[] split = p.split(MONTH_WITH_INCINATION);
        for (int i = 0; i < split.length; i++) {
            sdf.applyPattern(split[i]);
            writer.write(sdf.format(value));
            if (i != split.length - 1) {
                writer.write(LangUtils.getMonthCoupling(month));
            }
        }
        // String.split drops trailing empty pieces, so a pattern ending with the token needs this
        // extra month word.
        if (p.endsWith(MONTH_WITH_INCINATION)) {
            writer.write(LangUtils.getMonthCoupling(month));
        }
        return true;
    }
}
