/*
 * Base for phone-number contacts. It accepts values made of digits with an optional leading plus,
 * and renders them in dash-separated groups when their length fits one of its patterns.
 */
package ru.cyneza.geo.models.contact;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Entity;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

@Entity
public abstract class PhoneContact extends Contact {

    private static final long serialVersionUID = 1L;
    /**
     * Tried in order against the whole value: 6 digits split 2-2-2, 7 digits split 3-2-2, and 11
     * digits split 1-3-3-4.
     */
    private static Pattern[] patterns = new Pattern[]{
            Pattern.compile("(\\d{2})(\\d{2})(\\d{2})"),
            Pattern.compile("(\\d{3})(\\d{2})(\\d{2})"),
            Pattern.compile("(\\d)(\\d{3})(\\d{3})(\\d{4})")
    };

    /**
     * Falls back to the raw value when no pattern matches, for example one starting with "+". The
     * comment suffix is added as in getFullValue. The shared fullValue is filled only while still
     * null, so text cached earlier by getFullValue is reused without dashes. A null value throws
     * NullPointerException from the matcher.
     */
    @Override
    public String getHtmlFormat() {
        String string = getValue();
        for (Pattern p : patterns) {
            Matcher match = p.matcher(getValue());
            if (match.matches()) {
                // "1234567" fails the first pattern and matches the second, giving "123-45-67".
                string = concatGroup(match);
                break;
            }
        }

        if (fullValue == null) {
            fullValue = string;
            if (!StringUtils.isEmpty(getComment())) {
                fullValue = fullValue + String.format("(%s)", getComment());
            }
        }
        return StringEscapeUtils.escapeHtml(fullValue);
    }

    private String concatGroup(Matcher match) {
        StringBuilder result = new StringBuilder();
        // Puts a dash between groups but not after the last one.
        for (int i = 1; i <= match.groupCount(); ++i) {
            result.append(match.group(i));
            if (i != match.groupCount()) {
                result.append("-");
            }
        }
        return result.toString();
    }

    @Override
    public boolean isValid() {
        // A null value throws NullPointerException; "+123" passes and "12-34" fails.
        return getValue().matches("\\+?\\d+");
    }
}
