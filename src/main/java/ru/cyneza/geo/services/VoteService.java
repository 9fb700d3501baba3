/*
 * Records one user's numeric vote on a Markable object.
 */
package ru.cyneza.geo.services;

import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.social.Markable;

public interface VoteService {
    public void vote(User user, int vote, Markable voting);
}
