/*
 * Local extension of the library's updated-at contract that redeclares its updatedAt getter and
 * setter.
 */
package ru.cyneza.geo.models;

import java.util.Date;

public interface EntityWithUpdatedAtDate extends com.googlecode.telvelix.models.jpa.EntityWithUpdatedAtDate {

	public abstract Date getUpdatedAt();

	public abstract void setUpdatedAt(Date updatedAt);

}
