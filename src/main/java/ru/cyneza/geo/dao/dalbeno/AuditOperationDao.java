/*
 * Declares data access for AuditOperation records keyed by Long: a user's operations within a date
 * range, and operations of one entity name filtered by a property map.
 */
package ru.cyneza.geo.dao.dalbeno;

import com.googlecode.telvelix.dao.Dao;

import java.util.Date;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.audit.AuditOperation;

public interface AuditOperationDao extends Dao<Long, AuditOperation> {

    List<AuditOperation> getAllOperation(User user, Date startDate, Date endDate);

    List<AuditOperation> getAllOperationByProperties(String entityName,
                                                     Map<String, String> properties);
}
