/*
 * Vote entity whose subject field is a PersonBlogPost, owning the link behind
 * PersonBlogPost.votes. setSubject casts its Votable argument, so another type throws
 * ClassCastException.
 */
package ru.cyneza.profile.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.social2.Votable;
import ru.cyneza.geo.models.social2.Vote;

@Entity
public class PersonBlogPostVote extends Vote {
    private static final long serialVersionUID = 1L;

    @ManyToOne
    private PersonBlogPost subject;

    public Votable<?> getSubject() {
        return subject;
    }

    public void setSubject(Votable<?> subject) {
        this.subject = (PersonBlogPost)subject;
    }
}
