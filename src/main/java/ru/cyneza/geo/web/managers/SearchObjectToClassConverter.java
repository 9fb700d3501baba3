/*
 * A visitor that records which entity class a search object refers to (Building, Organization,
 * Street or Tag) so a caller can load it by id. The id arguments are ignored. getSearchObjectClass
 * returns null until a visit runs, and the last visit wins.
 */
package ru.cyneza.geo.web.managers;

import com.googlecode.telvelix.models.EntityBean;
import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.web.search.SearchObjectVisitor;

public class SearchObjectToClassConverter implements SearchObjectVisitor {
	private Class<? extends EntityBeanSeq> searchObjectClass;

	@Override
	public void visitBuilding(Long id) {
		searchObjectClass = Building.class;
	}

	@Override
	public void visitOrganization(Long id) {
		searchObjectClass = Organization.class;
	}

	@Override
	public void visitStreet(Long id) {
		searchObjectClass = Street.class;
	}

	@Override
	public void visitTag(Long id) {
		searchObjectClass = Tag.class;
	}

	public Class<? extends EntityBean> getSearchObjectClass() {
		return searchObjectClass;
	}
}
