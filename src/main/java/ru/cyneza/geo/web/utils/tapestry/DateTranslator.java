/*
 * Translates dates in yyyy-MM-dd form under the translator id "date".
 */
package ru.cyneza.geo.web.utils.tapestry;

public class DateTranslator extends AbstractDateTranslator {
    public DateTranslator() {
        super("date", "yyyy-MM-dd");
    }
}
