/*
 * Dao for LastMapEnvelope entities with one dedicated save operation alongside the inherited
 * contract.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.LastMapEnvelope;

public interface LastMapEnvelopeDao extends Dao<LastMapEnvelope> {
    
    
    public void saveLastMapEnvelope(LastMapEnvelope lastMapEnvelope);
}
