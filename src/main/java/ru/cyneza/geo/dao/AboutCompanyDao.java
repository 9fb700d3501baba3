/*
 * Declares Long-keyed data access for AboutCompanyInfo, with a lookup by abstract organization id.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.widgets.aboutcompany.AboutCompanyInfo;

public interface AboutCompanyDao extends com.googlecode.telvelix.dao.Dao<Long, AboutCompanyInfo> {

    AboutCompanyInfo findByAbstractOrganization(final Long abstractOrganizationId);

}
