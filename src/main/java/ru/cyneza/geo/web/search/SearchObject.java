/*
 * Pairs a SearchType with an id and routes the id to the SearchObjectVisitor method for that type,
 * so handlers work on ids without switching on the type themselves.
 */
package ru.cyneza.geo.web.search;

import ru.cyneza.geo.search.SearchType;

public class SearchObject {

    private final SearchType type;
    private final Long searchObjectId;

    public SearchObject(SearchType type, Long searchObjectId) {
        this.type = type;
        this.searchObjectId = searchObjectId;
    }

    public void accept(SearchObjectVisitor visitor) {
        // Only ORGANIZATION, BUILDING, STREET and TAG are handled; any other SearchType value
        // throws UnsupportedOperationException, and a null type fails with NullPointerException
        // from the switch.
        switch (type) {
            case ORGANIZATION:
                visitor.visitOrganization(searchObjectId);
                break;
            case BUILDING:
                visitor.visitBuilding(searchObjectId);
                break;
            case STREET:
                visitor.visitStreet(searchObjectId);
                break;
            case TAG:
                visitor.visitTag(searchObjectId);
                break;
            default:
                throw new UnsupportedOperationException("Object type not supported");
        }
    }

}
