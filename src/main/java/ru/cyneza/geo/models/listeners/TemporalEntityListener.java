/*
 * JPA callbacks for creation and modification dates: the first insert sets both to now, and later
 * updates refresh only the modification date.
 */
package ru.cyneza.geo.models.listeners;

import java.util.Date;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import ru.cyneza.geo.models.TemporalEntity;

public class TemporalEntityListener {

	@PrePersist
	public void beforeSave(TemporalEntity bean) {
		// One Date object fills both fields, so a new row starts with equal creation and
		// modification times.
		Date date = new Date();
		bean.setCreatedAt(date);
		bean.setUpdatedAt(date);
	}
	
	@PreUpdate
	public void beforeUpdate(TemporalEntity bean) {
		bean.setUpdatedAt(new Date());
	}

}
