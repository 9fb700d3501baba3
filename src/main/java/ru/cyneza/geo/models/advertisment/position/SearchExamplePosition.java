/*
 * Concrete TextPosition entity that adds no fields of its own.
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Entity;

@Entity
public class SearchExamplePosition extends TextPosition {
    private static final long serialVersionUID = 1L;
}
