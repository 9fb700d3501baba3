/*
 * Holds a tab button and lazily looks up an organization by its stored name through a DAO manager,
 * caching the first match.
 */
package ru.cyneza.geo.app.command.initialization;

import java.util.List;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.carcase.tabbedpane.alfatab.JButtonTab;
import ru.cyneza.geo.models.Organization;

public class TownTab {
	private JButtonTab townTab;
	private Organization targetOrganization;
	private String organizationName;

	public TownTab(long townId, String imageName, String organizationName) {
	}

	public JButtonTab getTab() {
		return townTab;
	}

	@SuppressWarnings("unused")
	protected void townChanged(Object townDescriptor) {
	}

	@SuppressWarnings("unchecked")
	protected Organization getOrganization() {
		// The lookup runs only while nothing is cached; with no match the field stays null, so
		// every later call queries again.
		if (targetOrganization == null) {
			DaoManagerFactory daoManagerFactory = (DaoManagerFactory) Application.getBean("daoManagerFactory");
			DaoManagerDesktop daoManager = daoManagerFactory.createDaoManager();
			List<Organization> organizations = daoManager.getGenericDao().findAllByProperty(Organization.class, "name", this.organizationName);
			if (organizations.size() > 0) {
				targetOrganization = organizations.get(0);
			}
			// Each lookup opens its own DAO manager and closes it once the first result is taken.
			daoManager.close();
		}
		return targetOrganization;
	}

}
