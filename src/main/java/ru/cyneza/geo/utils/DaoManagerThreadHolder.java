/*
 * Binds one DaoManager to each thread: constructing a holder stores the manager for the calling
 * thread, and get returns it, or null where none was bound.
 */
package ru.cyneza.geo.utils;

import com.googlecode.telvelix.dao.DaoManager;

/**
 * Get thread DaoManager
 */
public class DaoManagerThreadHolder {

    private static ThreadLocal<DaoManager> daoManagerThreadLocal = new ThreadLocal<DaoManager>();

    private static void set(DaoManager daoManager) {
        daoManagerThreadLocal.set(daoManager);
    }

    public static DaoManager get() {
        return daoManagerThreadLocal.get();
    }

    public DaoManagerThreadHolder(DaoManager daoManager) {
        set(daoManager);
    }
}
