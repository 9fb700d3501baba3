/*
 * Declares sequence data access with a single lookup by name.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.Sequence;

public interface SequenceDao extends Dao<Sequence> {
    Sequence findByName(String name);
}
