package ru.cyneza.geo.dao;

/**
 * Базовый exception для dao
 */
public class DaoException extends com.googlecode.telvelix.dao.DaoException {

    /**
     * Unchecked, so DAO methods need not declare it.
     */
    public DaoException(String s) {
        super(s);
    }
}
