/*
 * Declares server liveness and service-support checks, plus authentication calls: one takes a user
 * name and returns a Chunk, the other takes an AuthenticationKey.
 */
package ru.cyneza.connection;

import ru.cyneza.geo.models.VersionData;

public interface ConnectionService {

	public Boolean isServerAlive();

	public Boolean isServiceSupport( VersionData version, String service );

	public Chunk authenticationRequest(String user );

	public AuthenticationResponse authentication( AuthenticationKey key );

}
