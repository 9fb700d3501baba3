/*
 * Kinds of search target, each mapped by getIndex to a distinct power of two.
 */
package ru.cyneza.geo.models;

public enum SearchModel {
    ORGANIZATION, TAG, STREET, BUILDING, CONTACT;

    /**
     * Because the values are distinct bits they can be combined into one mask, for example
     * ORGANIZATION with STREET gives 1 + 4 = 5.
     */
    public short getIndex() {
        switch (this) {
            case ORGANIZATION:
                return 1;
            case TAG:
                return 2;
            case STREET:
                return 4;
            case BUILDING:
                return 8;
            case CONTACT:
                return 16;
            default:
                return 0;
        }
    }
}
