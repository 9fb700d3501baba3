/*
 * Records only which audit log it belongs to. The link is many-to-one, so many rows may point to
 * the same log.
 */
package ru.cyneza.geo.models.audit;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Collection value recorded in an audit log.
 */
@Entity
public class AuditCollection extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private AuditLog auditLog;

	public AuditLog getAuditLog() {
		return auditLog;
	}

	public void setAuditLog(AuditLog auditLog) {
		this.auditLog = auditLog;
	}

}
