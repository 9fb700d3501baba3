/*
 * Maps each row of a native film session query to an InformationOfFilmSession, reading seven
 * columns by position with aliases ignored. Dates are cast directly, the cinema and hall IDs are
 * narrowed from BigInteger to long, and transformList returns the row list as is.
 */
package ru.cyneza.geo.dao.internal;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import org.hibernate.transform.ResultTransformer;

import ru.cyneza.geo.dao.internal.models.InformationOfFilmSession;

/**
 * ResultTransformer Определяет метод трансформирования кортежа:
 * <code>Object[] tuple</code> результата в модель <code>InformationOfFilmSession</code>
 */
public class InformationOfFilmSessionResultTransformer implements ResultTransformer {

    private static final int START_AT = 0;
    private static final int END_AT = 1;
    private static final int CINEMA_NAME = 2;
    private static final int CINEMA_ID = 3;
    private static final int HSLL_ID = 4;
    private static final int HALL_NAME = 5;
    private static final int TIME = 6;

    @Override
    public InformationOfFilmSession transformTuple(Object[] tuple, String[] aliases) {
        InformationOfFilmSession information = new InformationOfFilmSession();
        information.setStartAtInCinema((Date) tuple[START_AT]);
        information.setEndAtInCinema((Date) tuple[END_AT]);
        // Null cinema or hall names are absorbed by the model's setters, which keep the
        // empty-string default, while a null ID column throws NullPointerException on longValue.
        information.setCinemaName((String) tuple[CINEMA_NAME]);
        information.setCinemaId(((BigInteger)  tuple[CINEMA_ID]).longValue());
        information.setHsllId(((BigInteger)  tuple[HSLL_ID]).longValue());
        information.setHallName((String) tuple[HALL_NAME]);
        information.setTime((Date) tuple[TIME]);
        return information;
    }

    @Override
    public List<InformationOfFilmSession> transformList(List collection) {
        return collection;
    }
}
