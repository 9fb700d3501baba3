/*
 * Local extension of the library's created-at contract that redeclares its createdAt getter and
 * setter.
 */
package ru.cyneza.geo.models;

import java.util.Date;

public interface EntityWithCreatedAtDate extends com.googlecode.telvelix.models.jpa.EntityWithCreatedAtDate {

	public abstract Date getCreatedAt();

	public abstract void setCreatedAt(Date createdAt);

}
