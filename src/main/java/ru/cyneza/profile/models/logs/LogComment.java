/*
 * A comment attached to a ProfileLog, narrowing the Commentable subject to that class;
 * ProfileLog.comments maps back through this subject field.
 */
package ru.cyneza.profile.models.logs;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;

@Entity
public class LogComment extends Comment {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    private ProfileLog subject;

    @Override
    public Commentable getSubject() {
        return this.subject;
    }

    @Override
    public void setSubject(Commentable subject) {
        this.subject = (ProfileLog) subject;
    }

}
