/*
 * Lookups for billboards beyond basic CRUD: billboards by owner organization, booked positions
 * overlapping a date range, address prefix search, and an advertiser's open requests and active
 * positions.
 */
package ru.cyneza.billboard.dao;

import com.googlecode.telvelix.dao.Dao;

import java.util.Date;
import java.util.List;

import ru.cyneza.billboard.models.Billboard;
import ru.cyneza.billboard.models.BillboardOrderPosition;
import ru.cyneza.billboard.models.BillboardRequest;

public interface BillboardDao extends Dao<Long, Billboard>
{

    List<Billboard> getBillboardForOrganization(Long organizationId);

    List<BillboardOrderPosition> getOrderPositionsFor(Long billboardId, Date startDate, Date endDate);

    List<Billboard> findForAddressString(String query);

    List<BillboardRequest> getRequestForOrganization(Long organizationId);

    List<BillboardOrderPosition> getPositionsForOrganization(Long organizationId);

}
