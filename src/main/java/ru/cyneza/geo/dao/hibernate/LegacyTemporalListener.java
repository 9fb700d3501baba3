/*
 * Stamps the current time into the "createdAt" and "updatedAt" properties just before Hibernate
 * inserts or updates a row. It writes into the event's state array, which holds the values
 * Hibernate is about to write, rather than calling setters on the entity object. Inserts set both
 * properties and updates set only "updatedAt". In each case the entity must be an instance of one
 * of four marker types, and both methods go through setProperty to find the slot by property name.
 */
package ru.cyneza.geo.dao.hibernate;

import com.googlecode.telvelix.models.jpa.EntityWithCreatedAtDate;
import com.googlecode.telvelix.models.jpa.EntityWithUpdatedAtDate;

import java.util.Date;

import org.hibernate.event.spi.PreInsertEvent;
import org.hibernate.event.spi.PreInsertEventListener;
import org.hibernate.event.spi.PreUpdateEvent;
import org.hibernate.event.spi.PreUpdateEventListener;

import ru.cyneza.geo.models.TemporalEntity;

/**
 * Транзакционнное решение для заполнения полей {@link TemporalEntity#getCreatedAt()}
 * и {@link TemporalEntity#getUpdatedAt()}
 *
 */
public class LegacyTemporalListener implements PreInsertEventListener, PreUpdateEventListener{

	private static final long serialVersionUID = -3431892270898547948L;

	@Override
	public boolean onPreInsert(PreInsertEvent event) {
		// One Date instance is used for both properties, so a freshly inserted row gets identical
		// createdAt and updatedAt values.
		Date date = new Date();
		String[] propertyNames = event.getPersister().getPropertyNames();
		Object entity = event.getEntity();
		Object[] state = event.getState();
		if (entity instanceof EntityWithCreatedAtDate
				|| entity instanceof ru.cyneza.geo.models.EntityWithCreatedAtDate
				|| entity instanceof ru.cyneza.geo.models.TemporalEntity
				|| entity instanceof com.googlecode.telvelix.models.jpa.TemporalEntity) {
			setProperty(state, date, propertyNames, "createdAt");
			setProperty(state, date, propertyNames, "updatedAt");
		}
		// Returning false tells Hibernate not to veto the insert.
		return false;
	}

	@Override
	public boolean onPreUpdate(PreUpdateEvent event) {
		Date date = new Date();
		String[] propertyNames = event.getPersister().getPropertyNames();
		if (event.getEntity() instanceof EntityWithUpdatedAtDate
				|| event.getEntity() instanceof ru.cyneza.geo.models.EntityWithUpdatedAtDate
				|| event.getEntity() instanceof ru.cyneza.geo.models.TemporalEntity
				|| event.getEntity() instanceof com.googlecode.telvelix.models.jpa.TemporalEntity) {
			// createdAt is left untouched here, so updates keep the value written at insert time.
			setProperty(event.getState(), date, propertyNames, "updatedAt");
		}
		return false;
	}

	/**
	 * The state array is parallel to propertyNames, so index i of one matches index i of the
	 * other; a name that is not found leaves the state unchanged without any error.
	 */
	protected void setProperty(final Object[] state, Date date,
			final String[] propertyNames, String pname) {
		for (int i = 0; i < propertyNames.length; i++) {
            final String pn = propertyNames[i];
            if (pn.equals(pname)) {
            	state[i] = date;
            }
        }
	}

}
