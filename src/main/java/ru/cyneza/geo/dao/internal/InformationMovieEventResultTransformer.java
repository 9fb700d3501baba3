/*
 * Turns each row of a native query about a movie event into an InformationMovieEvent, reading
 * columns by fixed position rather than by alias. Hibernate calls transformTuple once per row,
 * then transformList on the collected rows, which here passes them through unchanged. Numeric ID
 * and count columns arrive as BigInteger and are narrowed to long, and a semicolon-separated
 * string of shot IDs is split into a set.
 */
package ru.cyneza.geo.dao.internal;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.hibernate.transform.ResultTransformer;

import ru.cyneza.geo.dao.internal.models.InformationMovieEvent;

/**
 * ResultTransformer Определяет метод трансформирования кортежа:
 * <code>Object[] tuple</code> результата в модель
 * <code>InformationMovieEvent</code>, способную аккумулировать расширенные свойства.
 */
public class InformationMovieEventResultTransformer implements ResultTransformer {

    /**
     * Positions 0 to 15 must match the column order of the query's select list; the aliases array
     * is ignored, so reordering the select shifts every field or breaks a cast.
     */
    private static final int COMMENTS_COUNT = 0;
    private static final int TRAILER = 1;
    private static final int FILMS_SHOTS = 2;
    private static final int GENRE = 3;
    private static final int DESCRIPTION = 4;
    private static final int NAME = 5;
    private static final int MAIN_IAMEG = 6;
    private static final int ACTORS = 7;
    private static final int COUNTRY = 8;
    private static final int DIRECTOR = 9;
    private static final int DURATION = 10;
    private static final int ENGLISH_NAME = 11;
    private static final int RELEASE_DATE = 12;
    private static final int RELEASE_YEAR = 13;
    private static final int SOON_IMAGE_ID = 14;
    private static final int ID = 15;

    @Override
    public InformationMovieEvent transformTuple(Object[] tuple, String[] aliases) {
        InformationMovieEvent information = new InformationMovieEvent();
        // Each BigInteger cast needs a non-null value; a NULL in these columns throws
        // NullPointerException on longValue.
        information.setCommentCount(((BigInteger)  tuple[COMMENTS_COUNT]).longValue());
        information.setTrailer(((BigInteger)  tuple[TRAILER]).longValue());
        String shotsString = (String) tuple[FILMS_SHOTS];
        // A shots string such as "12;45;12" yields tokens 12, 45, 12 and the set {12, 45}; a null
        // string makes the tokenizer constructor throw NullPointerException, and a non-numeric
        // token throws NumberFormatException.
        StringTokenizer lines = new StringTokenizer(shotsString, ";");
        Set<Long> shot = new HashSet<>();

        while (lines.hasMoreElements()) {
            shot.add(new Long((String) lines.nextElement()));
        }

        information.setFilmShots(shot);
        information.setGenre((String) tuple[GENRE]);
        information.setDescription((String) tuple[DESCRIPTION]);
        information.setName((String) tuple[NAME]);
        information.setMainImage(((BigInteger)  tuple[MAIN_IAMEG]).longValue());
        information.setActors((String) tuple[ACTORS]);
        information.setCountry((String) tuple[COUNTRY]);
        information.setDirector((String) tuple[DIRECTOR]);
        information.setDuration((Integer) tuple[DURATION]);
        information.setEnglishName((String) tuple[ENGLISH_NAME]);
        information.setReleaseDate((Date) tuple[RELEASE_DATE]);
        information.setReleaseYear((Integer) tuple[RELEASE_YEAR]);
        information.setSoonImageId(((BigInteger)  tuple[SOON_IMAGE_ID]).longValue());
        information.setId(((BigInteger)  tuple[ID]).longValue());

        return information;
    }

    @Override
    public List<InformationMovieEvent> transformList(List collection) {
        return collection;
    }
}
