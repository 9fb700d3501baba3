package ru.cyneza.geo.dao;

/**
 * Классы, которые их добавили в DaoManagerFactory получат daoManager при создании
 */
public interface DaoManagerListener {

    /**
     * Called with each newly created manager.
     */
    public void daoManagerCreate(DaoManager dm);

}
