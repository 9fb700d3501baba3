package ru.cyneza.geo.models;

/**
 * Simple aggregation of createdAt/updatedAt properties
 *
 */
public interface TemporalEntity extends EntityWithCreatedAtDate, EntityWithUpdatedAtDate, com.googlecode.telvelix.models.jpa.TemporalEntity {

}
