/*
 * Supplies a geometry SQL query for each table, and the list of spatial tables.
 */
package ru.cyneza.geo.spatial;

import java.util.List;

public interface SpatialQueryBuilder {
    String get(String tableName);
    List<String> getSpatialTable();
}
