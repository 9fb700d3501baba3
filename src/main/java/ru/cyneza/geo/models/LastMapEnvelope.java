/*
 * JPA entity that keeps one JTS Envelope, the rectangular map extent. Envelope is serializable, so
 * by default JPA stores it as a serialized value.
 */
package ru.cyneza.geo.models;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;
import com.vividsolutions.jts.geom.Envelope;

/**
 * Map extent the desktop showed last (desktop).
 */
@Entity
public class LastMapEnvelope extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private Envelope envelope;

	public Envelope getEnvelope() {
		return envelope;
	}

	public void setEnvelope(Envelope envelope) {
		this.envelope = envelope;
	}

}
