/*
 * Converts between Date values and form field text for Tapestry, using the SimpleDateFormat
 * pattern given to the constructor. parseClient turns submitted text into a Date and wraps a
 * ParseException in a ValidationException carrying its message. toClient formats a Date back into
 * text. Both methods pass null straight through.
 */
package ru.cyneza.geo.web.utils.tapestry;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.tapestry5.Field;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.ValidationException;
import org.apache.tapestry5.internal.translator.AbstractTranslator;
import org.apache.tapestry5.services.FormSupport;

public class AbstractDateTranslator extends AbstractTranslator<Date> {

	private String pattern;

	public AbstractDateTranslator(String id, String pattern) {
		super(id, Date.class, "date-format-exception");
		this.pattern = pattern;
	}

	@Override
	public Date parseClient(Field field, String clientValue, String message) throws ValidationException {
		if (clientValue == null) {
			return null;
		}

		try {
			return getDateFormat().parse(clientValue);
		}
		catch (ParseException e) {
			throw new ValidationException(e.getMessage());
		}
	}

	@Override
	public String toClient(Date value) {
		return value == null ? null : getDateFormat().format(value);
	}

	/**
	 * A new format is built on every call, so no SimpleDateFormat instance, which keeps mutable
	 * parse state, is shared between calls.
	 */
	private DateFormat getDateFormat() {
		return new SimpleDateFormat(pattern);
	}

	public void render(Field field, String message, MarkupWriter writer,
			FormSupport formSupport) {
	}
	
	public String getPattern() {
		return pattern;
	}

}
