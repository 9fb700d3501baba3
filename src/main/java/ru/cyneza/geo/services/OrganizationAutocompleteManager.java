/*
 * Autocomplete source for organizations that shows each match by its fullName property and finds
 * names by prefix.
 */
package ru.cyneza.geo.services;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.List;

import ru.cyneza.geo.dao.OrganizationDao;
import ru.cyneza.geo.models.Organization;

public class OrganizationAutocompleteManager extends
		EntityAutocompleteManager {

	public OrganizationAutocompleteManager() {
		setShowProperty("fullName");
		setClazz(Organization.class);
	}

	@Override
	protected List<? extends EntityBeanSeq> query(String query) {
		OrganizationDao dao = daoManager.getOrganizationDao();
		// The DAO's only-parent filter is turned on just for this prefix search and reset right
		// afterwards.
		dao.setOnlyParent(true);
		List<Organization> list = dao.findByNameStartWith(query);
		dao.setOnlyParent(false);
		return list;
	}

}
