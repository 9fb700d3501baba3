/*
 * Deprecated MicroblogService implementation whose operations carry no logic: the last message is
 * always an empty string, the last microblog is always null, and adding a message does nothing.
 * The DaoManager given to the constructor is kept and can be read or replaced through the getter
 * and setter.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;

import ru.cyneza.geo.models.Person;
import ru.cyneza.geo.services.MicroblogService;
import ru.cyneza.profile.models.MicroBlog;

@Deprecated
public class MicroblogServiceImpl implements MicroblogService {

    private DaoManager daoManager;

    public MicroblogServiceImpl(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    @Override
    public String getLastMicroblogMessageForPerson(Person person) {
        //TODO не реализовано
        return "";
    }

    //TODO не реализовано
    @Override
    public MicroBlog getLastMicroblogForPerson(Person person) {

        return null;
    }

    //TODO не реализовано
    @Override
    public void addMessageToPerson(Person person, String message) {
    }

    public void setDaoManager(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    public DaoManager getDaoManager() {
        return daoManager;
    }

}
