/*
 * Concrete root entity for tag configurations, with subclasses such as OffersTagConfiguration
 * sharing its single table. Each configuration may point at one Tag.
 */
package ru.cyneza.geo.models.advertisment.position;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.Tag;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class SpecialTagConfiguration extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * Optional by default, so tag may be null, and many configurations may reference the same Tag.
	 */
	@ManyToOne
	private Tag tag;

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}
}
