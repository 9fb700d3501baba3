/*
 * JPA entity for marker primitives; it declares single-table inheritance and adds no fields to
 * Primitive.
 */
package ru.cyneza.geo.models.infrastructure.primitive;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class MarkerPrimitive extends Primitive {

    private static final long serialVersionUID = 1L;

}
