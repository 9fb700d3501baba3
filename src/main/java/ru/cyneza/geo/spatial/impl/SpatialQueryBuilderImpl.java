/*
 * Chooses the SQL that loads one geometry as WKB for a table. Tables in the first configured list
 * keep it in their own location column. Any other table is joined to geometries through
 * geometry_id.
 */
package ru.cyneza.geo.spatial.impl;

import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.collections.ListUtils;
import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.geo.spatial.SpatialQueryBuilder;
import ru.cyneza.geo.web.coretapesry.ConfigurationValue;

public class SpatialQueryBuilderImpl implements SpatialQueryBuilder {

    private final List<String> spatialTableV1;
    private final List<String> spatialTableV2;
	private static final String SPATIAL_QEURY_V1 = "select st_asbinary(g.location) as location from %s g where id = ? limit 1";
	private static final String SPATIAL_QEURY_V2 = "select  st_asbinary(g.geometry) as location from %s b  join geometries g on g.id = b.geometry_id where g.id = ? limit 1";

	public SpatialQueryBuilderImpl(@Inject @ConfigurationValue("geometry.spatialTables") String[] spatialTablesV1,
                                   @Inject @ConfigurationValue("geometry.spatialTablesV2") String[] spatialTablesV2) {

        this.spatialTableV1 = Lists.newArrayList(spatialTablesV1);
        this.spatialTableV2 = Lists.newArrayList(spatialTablesV2);
	}

	@Override
	public String get(String tableName) {
		// Example: a table in the first list gives "select st_asbinary(g.location) ... from that
		// table g where id = ?". A name in neither list still gets the join form.
		if (spatialTableV1.contains(tableName)) {
			return String.format(SPATIAL_QEURY_V1, tableName);
		} else {
			return String.format(SPATIAL_QEURY_V2, tableName);
		}
	}

    @Override
    public List<String> getSpatialTable() {
        // ListUtils.union appends the second list after the first, so a table in both lists
        // appears twice.
        return ListUtils.union(spatialTableV1, spatialTableV2);
    }

}
