/*
 * Extends DaoManager with accessors for desktop-only DAOs such as favorites, histories, logs and
 * ratings.
 */
package ru.cyneza.geo.dao;

@SuppressWarnings({"unchecked", "rawtypes"})
public interface DaoManagerDesktop extends DaoManager {

    FavoritesDao getFavoritesDao();

    LastMapEnvelopeDao getLastMapEnvelopeDao();

    SearchHistoryDao getSearchHistoryDao();

    HistoryUrlDao getHistoryUlrDao();

    GateWayLogDao getGateWayLogDao();

    VersionDataDao getVersionDataDao();

    OrganizationRatingDao getRatingDao();

    RemoteContextDao getRemoteContextDao();
}
