package ru.cyneza.profile.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;

@Entity
public class PersonPhotoComment extends Comment {
    private static final long serialVersionUID = 1L;

    /**
     * Nothing cascades from the comment to the photo, so deleting a comment leaves its photo.
     */
    @ManyToOne
    private PersonPhoto subject;

    public Commentable getSubject() {
        return subject;
    }

    /**
     * Throws ClassCastException for any Commentable that is not a PersonPhoto.
     */
    public void setSubject(Commentable subject) {
        this.subject = (PersonPhoto) subject;
    }
}
