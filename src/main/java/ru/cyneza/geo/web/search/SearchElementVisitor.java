/*
 * Typed callbacks that SearchElement dispatches to, one per hit type it recognizes;
 * RawSearchResult implements them to add the list position before passing each hit on.
 */
package ru.cyneza.geo.web.search;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.building.Building;

public interface SearchElementVisitor {

    public abstract void visit(Organization organization);

    public abstract void visit(Street street);

    public abstract void visit(Building building);

    public abstract void visit(Tag tag);

}
