/*
 * JPA callback that sets an entity's creation date to the current time just before its first
 * insert.
 */
package ru.cyneza.geo.models.listeners;

import java.util.Date;

import javax.persistence.PrePersist;

import ru.cyneza.geo.models.EntityWithCreatedAtDate;

public class CreatedAtEntityListener {

	@PrePersist
	public void beforeSave(EntityWithCreatedAtDate bean) {
		bean.setCreatedAt(new Date());
	}
}
