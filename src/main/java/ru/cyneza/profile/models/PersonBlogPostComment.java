/*
 * Comment entity tied to one PersonBlogPost. setSubject accepts any Commentable to satisfy Comment
 * but casts it, so any other subject type throws ClassCastException.
 */
package ru.cyneza.profile.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;

@Entity
public class PersonBlogPostComment extends Comment {
    private static final long serialVersionUID = 1L;

    @ManyToOne
    private PersonBlogPost subject;

    public void setSubject(Commentable subject) {
        this.subject = (PersonBlogPost)subject;
    }

    public PersonBlogPost getSubject() {
        return subject;
    }
}
