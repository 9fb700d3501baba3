/*
 * Contract for objects whose tags are read and written as one string.
 */
package ru.cyneza.geo.models;

public interface Tagged {

    String getTagsString();

    void setTagsString(String tags);
}
