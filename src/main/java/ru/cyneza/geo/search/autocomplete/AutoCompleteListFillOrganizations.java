/*
 * Collects organizations matching the typed text from three DAO queries, run in this order:
 * keyword root, name prefix and contact value. Results are appended without removing duplicates.
 */
package ru.cyneza.geo.search.autocomplete;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.dao.OrganizationDao;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.utils.StringToGeoObjectHelper;

public class AutoCompleteListFillOrganizations implements AutoCompleteListFillStrategy {

	@Override
	public List<Organization> fillList(String text, DaoManager daoManager) {
		return fillList(text, daoManager, 0);
	}

	@Override
	public List<Organization> fillList(String text, DaoManager daoManager, int limit) {
		String pattern = StringToGeoObjectHelper.createPattern(text);
		OrganizationDao organizationDao = daoManager.getOrganizationDao();
		// The DAO comes from DaoManager and keeps its settings, so its previous result limit is
		// saved here and put back after the queries.
		int oldLimit = organizationDao.getResultLimit();
		organizationDao.setResultLimit(limit);
		// These filters restrict the queries to non-archived parent organizations. Afterwards
		// onlyParent is set to false rather than to its earlier value, and onlyNotArchive stays
		// true.
		organizationDao.setOnlyNotArchive(true);
		organizationDao.setOnlyParent(true);

		List<Organization> orgs = new ArrayList<Organization>();
		// Each query runs under the same limit rather than a shared budget. An organization
		// matching several queries is added once per match.
		orgs.addAll(organizationDao.findByKeywordRoot(pattern));
		orgs.addAll(organizationDao.findByNameStartWith(pattern));
		orgs.addAll(organizationDao.findByContactValue(pattern));

		organizationDao.setOnlyParent(false);
		organizationDao.setResultLimit(oldLimit);

		return orgs;
	}

	@Override
	public int getMinimalTextLength() {
		return RECOMENDED_MINIMAL_TEXT_LENGTH;
	}

}
