/*
 * Position entity with no data beyond the inherited order and price.
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Entity;

@Entity
public class BoldTitlePosition extends AdvertismentPosition{
	private static final long serialVersionUID = 1L;

}
