/*
 * Converts rows of a native query into BriefInformationMovieEvent objects by column position:
 * start and end dates, comment count, main image ID, genre, and a show-hours string turned by
 * ParseHours into a set. transformList passes the row list through untouched.
 */
package ru.cyneza.geo.dao.internal;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import org.hibernate.transform.ResultTransformer;

import ru.cyneza.geo.dao.internal.models.BriefInformationMovieEvent;
import ru.cyneza.geo.dao.utils.ParseHours;

/**
 * ResultTransformer Определяет метод трансформирования кортежа:
 * <code>Object[] tuple</code> результата в модель <code>BriefInformationMovieEvent</code>
 */
public class MovieEventBriefInformationResultTransformer implements ResultTransformer {

    /**
     * Indexes must match the select order, since aliases go unused.
     */
    private static final int START_AT = 0;
    private static final int END_AT = 1;
    private static final int COMMENT_COUNT = 2;
    private static final int IMAGE_ID = 3;
    private static final int GENRE = 4;
    private static final int HOURS_STRING = 5;

    @Override
    public List<BriefInformationMovieEvent> transformList(List collection) {
        return collection;
    }

    @Override
    public BriefInformationMovieEvent transformTuple(Object[] tuple, String[] aliases) {
        BriefInformationMovieEvent information = new BriefInformationMovieEvent();
        information.setStartAt((Date) tuple[START_AT]);
        information.setEndAt((Date) tuple[END_AT]);
        // BigInteger.intValue keeps only the low 32 bits, so a count above Integer.MAX_VALUE
        // wraps, while the image ID keeps the full long range; neither column may be NULL.
        information.setCommentCount(((BigInteger)  tuple[COMMENT_COUNT]).intValue());
        information.setMainImage(((BigInteger)  tuple[IMAGE_ID]).longValue());
        information.setGenre((String) tuple[GENRE]);
        information.setHours(ParseHours.parsingToSetInSrtringTime( (String) tuple[HOURS_STRING]));
        return information;
    }

}
