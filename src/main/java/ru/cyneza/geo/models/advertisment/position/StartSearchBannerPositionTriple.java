/*
 * Start-search banner entity with no fields of its own, stored under discriminator
 * "StartSearchBannerPositionTriple".
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("StartSearchBannerPositionTriple")
public class StartSearchBannerPositionTriple extends StartSearchBannerPosition {

	private static final long serialVersionUID = 709821133601462222L;

}
