package ru.cyneza.geo.services;

import java.util.Date;
import java.util.List;

/**
 * Date operation service
 */

public interface DateService {
    /**
     * @param date
     * @return number of the day in month
     */
    int getDayNumber(Date date);

    /**
     * @param date
     * @return short description of day
     */
    String getShortDayName(Date date);

    /**
     * @param date
     * @return name of month
     */
    String getMonthName(Date date);

    /**
     * Returns the name of the weekday for the given date.
     */
    String getDayInWeekName(Date date);

    /**
     * @param startDate
     * @param endDate
     * @return Dates between two dates
     */
    List<Date> getDatesBetween(Date startDate, Date endDate);

    /**
     * @param date
     * @return time in human readable format
     */
    String getHumanTime(Date date);

    /**
     * @param date
     * @return full date
     */
    String getFullDate(Date date);

    /**
     * @param date
     * @return full date and time
     */
    String getFullDateAndTime(Date date);

}
