/*
 * Start-search banner entity with no fields of its own, stored under discriminator
 * "StartSearchBannerPositionDouble".
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("StartSearchBannerPositionDouble")
public class StartSearchBannerPositionDouble extends StartSearchBannerPosition {

	private static final long serialVersionUID = 151672489030742688L;
}
