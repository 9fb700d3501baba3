/*
 * Holds one search hit and double-dispatches it to the matching SearchElementVisitor overload,
 * chosen by runtime type, so callers holding a plain Object reach a typed visit method.
 */
package ru.cyneza.geo.web.search;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.building.Building;

public class SearchElement {

    private Object obj;

    /**
     * Checks run in the order Organization, Street, Building, Tag. Anything else, including null
     * or an accept before init, throws UnsupportedOperationException.
     */
    public void accept(SearchElementVisitor visitor) {
        if (obj instanceof Organization) {
            visitor.visit((Organization) obj);
        } else if (obj instanceof Street) {
            visitor.visit((Street) obj);
        } else if (obj instanceof Building) {
            visitor.visit((Building) obj);
        } else if (obj instanceof Tag) {
            visitor.visit((Tag) obj);
        } else {
            throw new UnsupportedOperationException("Object type nto supported");
        }
    }

    public void init(Object obj) {
        this.obj = obj;
    }

    public Object getObject() {
        return obj;
    }

}
