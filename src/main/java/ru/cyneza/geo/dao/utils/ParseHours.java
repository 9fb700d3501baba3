/*
 * Turns a semicolon-separated list of HH:mm:ss times into a set of strings, each holding the
 * Date.getTime milliseconds that DF parses for one token. Null input yields a new empty set. A
 * token that fails to parse is logged and skipped, so the other tokens still count. The HashSet
 * drops duplicate times and keeps no order.
 */
package ru.cyneza.geo.dao.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.internal.MovieEventBriefInformationResultTransformer;

public final class ParseHours {

    private static final String PATTERN_TIME_HH_MM_SS = "HH:mm:ss";
	/**
	 * SimpleDateFormat is not thread-safe, so every use of this static instance is
	 * synchronized on it.
	 */
	private static final DateFormat DF = new SimpleDateFormat(PATTERN_TIME_HH_MM_SS);
    private static final Logger LOGGER = LoggerFactory.getLogger(MovieEventBriefInformationResultTransformer.class);

	public static Set<String> parsingToSetInSrtringTime(String hoursString) {
		if (hoursString != null) {
			// StringTokenizer skips empty tokens, so ";;" or a trailing ";" adds nothing to the
			// set.
			StringTokenizer lines = new StringTokenizer(hoursString, ";");
			Set<String> hours = new HashSet<>();
			while (lines.hasMoreElements()) {
				try {
					Date d;
					synchronized (DF) {
						d = DF.parse((String) lines.nextElement());
					}
					hours.add(String.valueOf(d.getTime()));
				} catch (ParseException e) {
					LOGGER.warn("Some problem in parsing String(hours0;hours1; ... ;) -> Set<String>. ", e);
				}
			}
			return hours;
		}
		return new HashSet<String>();
	}

}
