/*
 * Concrete banner entity that adds no fields to BannerPosition.
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Entity;

@Entity
public class BannerInCardPosition extends BannerPosition{
	private static final long serialVersionUID = 1L;
}
