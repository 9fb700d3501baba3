package com.googlecode.telvelix.models.jpa;

/**
 * Entity with both creation and change times, set by {@link TemporalEntityListener}.
 */
public interface TemporalEntity extends EntityWithCreatedAtDate, EntityWithUpdatedAtDate
{
}
