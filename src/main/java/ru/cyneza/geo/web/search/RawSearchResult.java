/*
 * Walks a mixed list of search hits and hands each one, with its position in the list, to a
 * RawSearchResultVisitor. The class acts as the SearchElementVisitor itself. For each item, a
 * single SearchElement is set to that item and dispatches by runtime type back into this object.
 * Each visit method then forwards the hit together with the current loop index, which is kept in a
 * field.
 */
package ru.cyneza.geo.web.search;

import java.io.Serializable;
import java.util.List;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.web.managers.SearchOptions;

public class RawSearchResult implements SearchElementVisitor, Serializable {

    private static final long serialVersionUID = 1L;
    private final List<Object> searchResult;
    private final SearchOptions searchOptions;
    /**
     * Loop index shared between accept and the visit callbacks. It and the visitor are transient,
     * so they are not serialized and only mean something while an accept call is running.
     */
    private transient int i;
    private transient RawSearchResultVisitor visitor;

    public RawSearchResult(List<Object> searchResult, SearchOptions searchOptions) {
        this.searchResult = searchResult;
        this.searchOptions = searchOptions;
    }

    /**
     * An item that is not an Organization, Street, Building or Tag makes SearchElement throw
     * UnsupportedOperationException, which ends the walk partway. A nested accept on the same
     * instance would overwrite i and visitor.
     */
    public void accept(RawSearchResultVisitor visitor) {
        this.visitor = visitor;
        // One element is reused for every item; init replaces its object before each dispatch.
        SearchElement searchElement = new SearchElement();
        for (i = 0; i < getSearchResult().size(); i++) {
            final Object obj = getSearchResult().get(i);
            searchElement.init(obj);
            searchElement.accept(this);
        }
    }

    public List<Object> getSearchResult() {
        return searchResult;
    }

    @Override
    public void visit(Organization organization) {
        visitor.visit(organization, i);
    }

    @Override
    public void visit(Street street) {
        visitor.visit(street, i);
    }

    @Override
    public void visit(Building building) {
        visitor.visit(building, i);
    }

    @Override
    public void visit(Tag tag) {
        visitor.visit(tag, i);
    }

    public SearchOptions getSearchOptions() {
        return searchOptions;
    }

}
