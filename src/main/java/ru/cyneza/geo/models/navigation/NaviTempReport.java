/*
 * JPA entity storing a report's temporary result as text, together with a change timestamp. It
 * registers UpdatedAtEntityListener and exposes updatedAt through the EntityWithUpdatedAtDate
 * setter and getter.
 */
package ru.cyneza.geo.models.navigation;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Type;

import ru.cyneza.geo.models.EntityWithUpdatedAtDate;
import com.googlecode.telvelix.models.jpa.UpdatedAtEntityListener;

/**
 * Временные результаты выполнения отчета
 */
@Entity
@EntityListeners(UpdatedAtEntityListener.class)
public class NaviTempReport extends EntityBeanSeq implements EntityWithUpdatedAtDate {

	@NotNull
	@Lob
	@Type(type = "org.hibernate.type.TextType")
	private String report;

	@Temporal(TemporalType.TIMESTAMP)
	/**
	 * Дата и время изменения
	 */
	private Date updatedAt;

	private static final long serialVersionUID = 1L;

	@Override
	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	@Override
	public Date getUpdatedAt() {
		return updatedAt;
	}

	public NaviTempReport() {
	}

	public void setReport(String report) {
		this.report = report;
	}

	public String getReport() {
		return report;
	}

}
