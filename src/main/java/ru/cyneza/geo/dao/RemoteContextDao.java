package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.layers.RemoteContextDesktop;

/**
 * Links of local layers and groups to their copies on the server.
 */
public interface RemoteContextDao extends Dao<RemoteContextDesktop> {

    RemoteContextDesktop findRemoteContexByLocalId(Long localId);

    RemoteContextDesktop findRemoteContexByRemoteId(Long remoteId);
}
