/*
 * Builds the fixed list of table descriptors the copiers use, one per table, in the order they are
 * added. Lookup and dictionary tables get a descriptor with only a name. Data tables also get a
 * constraint column and an id set taken from the passed Constraints, so their rows are matched on
 * that column against the set. Each descriptor then gets its column list through indexedColumns,
 * and a few also drop columns through excludeColumn.
 */
package ru.cyneza.geo.assembler.copiers.descriptor;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.assembler.utils.AssemblerConst;

public class DescriptorsBuilder {

	/**
	 * constraints must be non-null, because its fields and getters are dereferenced for every
	 * constrained table.
	 */
	public List<DefaultTableDescriptor> build(final Constraints constraints) {
		List<DefaultTableDescriptor> result = new ArrayList<DefaultTableDescriptor>();
		//GEOOBJECTTYPE
		DefaultTableDescriptor tmp = new DefaultTableDescriptor("geoobjecttype");
		result.add(tmp.indexedColumns("id"));
		//STREETTYPE
		tmp = new DefaultTableDescriptor("streettype");
		result.add(tmp.indexedColumns("id"));
		//TOWNTYPE
		tmp = new DefaultTableDescriptor("towntype");
		result.add(tmp.indexedColumns("id"));
        //TRANSPORTTYPE
        tmp = new DefaultTableDescriptor("transporttype");
        result.add(tmp.indexedColumns("id", "typekey"));
		//TRANSPORTROUTE
		tmp = new DefaultTableDescriptor("TransportRoute", "id", constraints.routesId);
		result.add(tmp.indexedColumns("id", "routenumber", "town_id",
				"transporttype_id"));
		//ABSTRACTORGANIZATION
		tmp = new DefaultTableDescriptor("abstractorganization", "id", constraints.abstractOrganizations);
		result.add(tmp);
		//ORGANIZATIONS
		tmp = new DefaultTableDescriptor("organization", "id", constraints.organizations);
		tmp.excludeColumn("worktime_id");
		result.add(tmp.indexedColumns("id", "building_id", "parent_id"));
		
		//GEOOBJECT
		tmp = new DefaultTableDescriptor("geoobject", "id", constraints.geoobjects);
		tmp.excludeColumn("ownerorganization_id");
		result.add(tmp.indexedColumns("id", "geometryid", "stationplace_id"));
		
		//CONTACT
		tmp = new DefaultTableDescriptor("contact", "organization_id", constraints.organizations);
		result.add(tmp.indexedColumns("dtype", "id", "organization_id"));
		
		//WORKDAY
		tmp = new DefaultTableDescriptor("workday", "id", constraints.getWorkdays_id());
		result.add(tmp.indexedColumns("id", "daynum", "organization_id", "worktimes_id"));
	
		//WORKTIMES
		tmp = new DefaultTableDescriptor("worktimes", "id", constraints.getWorktimes_id());
		result.add(tmp.indexedColumns("id", "beginwork", "endwork", "beginlunch", "endlunch"));
		
		//TAGS
		tmp = new TagTableDescriptor(constraints.organizations);
		result.add(tmp.indexedColumns("id"));
		//TAGORGANIZATION
		tmp = new DefaultTableDescriptor("tag_organization", "organizations_id", constraints.organizations);
		result.add(tmp.indexedColumns("tags_id", "organizations_id"));
		//TAGGROUP
		tmp = new DefaultTableDescriptor("taggroup");
		result.add(tmp.indexedColumns("id", "parent_id"));
		//TAGGROUP_TAG
		tmp = new DefaultTableDescriptor("taggroup_tag");
		result.add(tmp.indexedColumns("taggroup_id", "tags_id"));
        //SpecialTag
        tmp = new DefaultTableDescriptor("specialtag");
        result.add(tmp.indexedColumns("dtype", "id", "tagid"));

		//KEYWORD
		tmp = new DefaultTableDescriptor("keyword", "id", constraints.keywords);
		result.add(tmp.indexedColumns("id", "tag_id"));
		//ORGANIZATION_KEYWORD
		tmp = new DefaultTableDescriptor("organization_keyword", "organizations_id", constraints.organizations);
		result.add(tmp.indexedColumns("organizations_id", "keywords_id"));
		
		//BUSINESS GEOMETRY
		tmp = new DefaultTableDescriptor("organizationbusinessgeometry");
		result.add(tmp.indexedColumns("id", "geometryid", "organization_id"));

        // street_tag is listed only when the SQLite flag is on, and it is described by an explicit
        // create statement rather than by its name alone.
        if (AssemblerConst.INSTANCE.USE_SQLITE) {
            //STREETTAG -- for sqlite the table is created empty with its own schema
            tmp = new DefaultCreateTableDescriptor("street_tag",
                    "create table street_tag(street_id bigint, tag varchar(255));");
            result.add(tmp.indexedColumns("street_id"));
        }
		
		//stationOnRoutePath
		tmp = new DefaultTableDescriptor("StationOnRoutePath", "station_id", constraints.stationsId);
		result.add(tmp.indexedColumns("id", "routepath_id", "station_id"));
		
		//StationPlace
		tmp = new DefaultTableDescriptor("StationPlace", "id", constraints.stationPlacesId);
		result.add(tmp.indexedColumns("id"));
		//covergroupTypes
		tmp = new DefaultTableDescriptor("covergrouptype");
		result.add(tmp.indexedColumns("id"));
		//coverobject
		tmp = new DefaultTableDescriptor("coverobject", "organization_id", constraints.organizations);
		result.add(tmp.indexedColumns("id", "geoobject_id", "grouptype_id", "organization_id"));
		//stemmer_stopwords
		tmp = new DefaultTableDescriptor("stemmer_stopwords");
		result.add(tmp.indexedColumns("id"));
		// rsbranch and hibernate_sequences carry no constraint set; the chained calls on rsbranch
		// work because excludeColumn returns the descriptor, and they drop four columns.
		tmp = new DefaultTableDescriptor("rsbranch");
		tmp.excludeColumn("bounds").excludeColumn("branchadress").excludeColumn("branchrate").excludeColumn("fourgeo_organization_id");
		result.add(tmp);
		tmp = new DefaultTableDescriptor("hibernate_sequences");
		result.add(tmp);
        return result;
    }
}
