/*
 * JPA callbacks that set an entity's modification date to the current time on its first insert and
 * again on every later update.
 */
package ru.cyneza.geo.models.listeners;

import java.util.Date;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import ru.cyneza.geo.models.EntityWithUpdatedAtDate;

public class UpdatedAtEntityListener {

	@PrePersist
	public void beforeSave(EntityWithUpdatedAtDate bean) {
		Date date = new Date();
		bean.setUpdatedAt(date);
	}

	@PreUpdate
	public void beforeUpdate(EntityWithUpdatedAtDate bean) {
		bean.setUpdatedAt(new Date());
	}

}
