/*
 * Banner entity with no fields of its own; its rows carry the discriminator value
 * "BannerInCardPosition-2".
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("BannerInCardPosition-2")
public class BannerInCardPositionN2 extends BannerPosition{

	private static final long serialVersionUID = 5854944155856273351L;

}
