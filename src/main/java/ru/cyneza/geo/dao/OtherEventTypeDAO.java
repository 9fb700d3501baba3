/*
 * Lists OtherEventType entries belonging to a branch, on the telvelix Dao keyed by Long.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.playbill.models.OtherEventType;

public interface OtherEventTypeDAO extends com.googlecode.telvelix.dao.Dao<Long,OtherEventType> {
	
	List<OtherEventType> findAllInBranch(Long branchId);
	
}
