/*
 * Concrete entity position that inherits one attached file from WithFilePosition.
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Entity;

@Entity
public class ArticlePosition extends WithFilePosition {
	private static final long serialVersionUID = 1L;
}
