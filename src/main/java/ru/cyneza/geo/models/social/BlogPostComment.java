/*
 * Maps a comment attached to a blog post; setSubject casts its argument, so passing any other
 * Commentable throws ClassCastException.
 */
package ru.cyneza.geo.models.social;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class BlogPostComment extends Comment {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    private BlogPost subject;

    @Override
    public BlogPost getSubject() {
        return subject;
    }

    @Override
    public void setSubject(Commentable subject) {
        this.subject = (BlogPost) subject;
    }
}
