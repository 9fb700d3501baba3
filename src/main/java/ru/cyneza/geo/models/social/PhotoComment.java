/*
 * Maps a comment attached to a Photo; setSubject casts its argument, so any other Commentable
 * throws ClassCastException.
 */
package ru.cyneza.geo.models.social;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class PhotoComment extends Comment {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    private Photo subject;

    @Override
    public Commentable getSubject() {
        return subject;
    }

    @Override
    public void setSubject(Commentable subject) {
        this.subject = (Photo) subject;
    }
}
