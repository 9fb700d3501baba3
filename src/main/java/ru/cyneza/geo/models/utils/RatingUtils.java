/*
 * Adds up the values of a list of marks to produce one integer rating.
 */
package ru.cyneza.geo.models.utils;

import java.util.List;

import ru.cyneza.geo.models.social.Mark;

public class RatingUtils {
    /**
     * An empty list yields 0.
     */
    public static int evaluateRating(List<Mark> marks) {
        int rating = 0;
        for (Mark mark : marks) {
            rating += mark.getValue();
        }
        return rating;
    }
}
