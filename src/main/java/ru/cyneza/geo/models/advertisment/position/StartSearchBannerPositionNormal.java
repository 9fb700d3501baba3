/*
 * Start-search banner entity with no fields of its own, stored under discriminator
 * "StartSearchBannerPositionNormal".
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("StartSearchBannerPositionNormal")
public class StartSearchBannerPositionNormal extends StartSearchBannerPosition {

	private static final long serialVersionUID = 8641368382537165467L;

}
