/*
 * Callback for a RawSearchResult walk, with one method per supported hit type; pos is the
 * zero-based index of the hit in the searched list.
 */
package ru.cyneza.geo.web.search;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.building.Building;

public interface RawSearchResultVisitor {

    public abstract void visit(Organization organization, int pos);

    public abstract void visit(Street street, int pos);

    public abstract void visit(Building building, int pos);

    public abstract void visit(Tag tag, int pos);

}
