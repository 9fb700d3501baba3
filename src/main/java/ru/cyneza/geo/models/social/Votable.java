/*
 * A Markable whose rating can also be set directly.
 */
package ru.cyneza.geo.models.social;

public interface Votable extends Markable{
    void setRating(Integer rating);
}
