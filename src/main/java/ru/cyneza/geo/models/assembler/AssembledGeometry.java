/*
 * Geometry build record; it adds no columns to the shared assembly table.
 */
package ru.cyneza.geo.models.assembler;

import javax.persistence.Entity;

@Entity
public class AssembledGeometry extends AssemblyBean {

    private static final long serialVersionUID = 7587272408617693604L;

}
