package ru.cyneza.geo.services;

import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.social2.Votable;

/**
 * Each call returns the object's rating after the vote is applied.
 */
public interface VoteService2 {
    /**
     * Вот "FOR".
     * @return Итоговый рейтинг.
     */
    int voteUp(Votable<?> votable, User user);

    /**
     * Вот "Against".
     * @return Итоговый рейтинг.
     */
    int voteDown(Votable<?> votable, User user);

    /**
     * Рейтинг по факту голосования.
     *
     * Для вот за = +1 то действие что и voteUp
     * Для вот против value = -1 то действие что и voteDown
     *
     * @return Итоговый рейтинг.
     */
    int vote(Votable<?> votable, User user, int value);
}
