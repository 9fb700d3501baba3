/*
 * Position entity with no data beyond the inherited order and price.
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Entity;

@Entity
public class PersonalContentManager extends AdvertismentPosition {

	private static final long serialVersionUID = -4794878122908453012L;

}
