/*
 * Translates times of day in HH:mm form under the translator id "time".
 */
package ru.cyneza.geo.web.utils.tapestry;

public class TimeTranslator extends AbstractDateTranslator {
    public TimeTranslator() {
        super("time", "HH:mm");
    }
}
