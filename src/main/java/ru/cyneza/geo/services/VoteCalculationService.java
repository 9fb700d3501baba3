/*
 * Computes an integer rating for any Votable object.
 */
package ru.cyneza.geo.services;

import ru.cyneza.geo.models.social2.Votable;

public interface VoteCalculationService {

    public int calculateRating(Votable<?> votable);
}
