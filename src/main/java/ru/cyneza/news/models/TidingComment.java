/*
 * Comment entity tied to one news item; its subject field owns the link that Tiding.comments maps
 * by.
 */
package ru.cyneza.news.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;

@Entity
public class TidingComment extends Comment {
    
    private static final long serialVersionUID  = 1L;
    
    @ManyToOne
    private Tiding subject;

    @Override
    public Commentable getSubject() {
        return subject;
    }

    @Override
    public void setSubject(Commentable subject) {
        // Casts to Tiding, so passing any other Commentable throws ClassCastException.
        this.subject = (Tiding) subject;
    }
    
}
