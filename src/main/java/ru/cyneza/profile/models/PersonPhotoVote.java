/*
 * Stores a vote on a PersonPhoto, binding the inherited Votable subject to a PersonPhoto
 * association.
 */
package ru.cyneza.profile.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.social2.Votable;
import ru.cyneza.geo.models.social2.Vote;

@Entity
public class PersonPhotoVote extends Vote {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    private PersonPhoto subject;

    @Override
    public Votable getSubject() {
        return this.subject;
    }

    @Override
    public void setSubject(Votable subject) {
        // Any Votable other than a PersonPhoto fails this cast with ClassCastException.
        this.subject = (PersonPhoto) subject;
    }

}
