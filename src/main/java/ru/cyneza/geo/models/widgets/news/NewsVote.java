/*
 * Vote entity whose generic Votable subject is narrowed to a news item held as a many-to-one
 * reference.
 */
package ru.cyneza.geo.models.widgets.news;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.social2.Votable;
import ru.cyneza.geo.models.social2.Vote;

/**
 * Голоса "за" информационные сообщения.
 */
@Entity
public class NewsVote extends Vote {
    private static final long serialVersionUID = 1L;
    @ManyToOne
    private NewsInformation subject;

    @Override
    public void setSubject(final Votable<?> subject) {
        // Passing any other Votable type throws ClassCastException, while null is accepted.
        this.subject = (NewsInformation) subject;
    }

    @Override
    public Votable<?> getSubject() {
        return this.subject;
    }
}
