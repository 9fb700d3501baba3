/*
 * Writes a date as escaped text, either in the time zone of the current branch from WebTownService
 * or in GMT when gmt is true. If the date is on the same calendar day as now in that zone, only
 * "HH:mm" is shown after a fixed prefix. Otherwise the pattern parameter is used, or "dd.MM.yyyy
 * HH:mm" when it is absent. GMT output gets a " GMT" suffix, and a null date writes an empty
 * string.
 */
package ru.cyneza.geo.web.coretapesry.components;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.annotation.Resource;

import org.apache.commons.lang.time.DateUtils;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Parameter;

import ru.cyneza.geo.services.WebTownService;

public class Humandate {
	@Parameter(required = true, allowNull = true)
	private Date date;

	@Parameter(required = false)
	private String pattern;

	@Resource
	private WebTownService webTownService;

	@Parameter("false")
	private boolean gmt;
        
	@SuppressWarnings("deprecation")
	@BeginRender
	public void renderMessage(MarkupWriter writer) {
		String res = "";
		if (date != null) {
			SimpleDateFormat sdf = new SimpleDateFormat();

			Calendar now;
			Calendar dateCal;
			if(!gmt) {
				// The branch zone ID goes to TimeZone.getTimeZone, which falls back to GMT for an
				// unrecognised ID.
				String timeZoneStr =  webTownService.getBranch().getTimeZone();
				TimeZone timeZone = TimeZone.getTimeZone(timeZoneStr);
				sdf.setTimeZone(timeZone);
				
				// Both calendars and the formatter use the same zone, so the same-day check and
				// the printed time agree.
				now = Calendar.getInstance(timeZone);
				dateCal = Calendar.getInstance(timeZone);
			} else {
				TimeZone gmtZone = TimeZone.getTimeZone("GMT");
				sdf.setTimeZone(gmtZone);
				now = Calendar.getInstance(gmtZone);
				dateCal = Calendar.getInstance(gmtZone);
			}
			
			dateCal.setTime(date);
			// isSameDay compares era, year and day of year in each calendar's zone. For example, a
			// date at 14:05 today prints the prefix plus "14:05".
			if (DateUtils.isSameDay(now, dateCal)) {
				sdf.applyPattern("HH:mm");
				res = "C\u0435\u0433\u043e\u0434\u043d\u044f "+ sdf.format(date);
			} else {
				if (pattern != null) {
					sdf.applyPattern(pattern);
				} else {
					sdf.applyPattern("dd.MM.yyyy HH:mm");
				}
				res = sdf.format(date);
			}

			if(gmt) {
				res = res + " GMT";
			}
		}

		// write escapes the text, unlike writeRaw.
		writer.write(res);
	}
}
