/*
 * Search priority entity with no fields of its own, stored under discriminator
 * "SearchPriorityPosition3".
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("SearchPriorityPosition3")
public class SearchPriorityPositionN3 extends SearchPriorityPosition {
	private static final long serialVersionUID = 1L;
}
