/*
 * Comment entity whose subject is narrowed to a news item and stored as a many-to-one reference.
 */
package ru.cyneza.geo.models.widgets.news;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;

@Entity
public class NewsComment extends Comment {
    private static final long serialVersionUID = 1L;
    @ManyToOne
    private NewsInformation subject;

    @Override
    public void setSubject(final Commentable subject) {
        // Any Commentable other than NewsInformation fails here with ClassCastException, while
        // null is stored as is.
        this.subject = (NewsInformation) subject;
    }

    @Override
    public NewsInformation getSubject() {
        return this.subject;
    }
}
