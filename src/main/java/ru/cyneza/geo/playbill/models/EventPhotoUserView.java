/*
 * Records that a user viewed a given EventPhoto, kept as one row per user and photo.
 */
package ru.cyneza.geo.playbill.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Index;

import ru.cyneza.geo.models.social.UserView;
import ru.cyneza.geo.models.social.Viewable;

/**
 * The unique pair makes the database reject a second view row for the same user and photo, so a
 * repeat view must be found before inserting.
 */
@Entity
@Table(uniqueConstraints = { @UniqueConstraint(columnNames = { "user_id", "subject_id" }) })
@org.hibernate.annotations.Table(indexes =
    @Index(
        name = "eventview_user_subject_idx",
        columnNames = {"user_id", "subject_id"}
    ), appliesTo = "EventPhotoUserView"
)
public class EventPhotoUserView extends UserView {
    private static final long serialVersionUID = 1L;

    @NotNull
    @ManyToOne
    @Index(name = "eventphotoview_subject_idx")
    private EventPhoto subject;

    @Override
    public Viewable<?> getSubject() {
        return subject;
    }

    // Any other Viewable throws ClassCastException at the cast; a null passes the cast but fails
    // the NotNull check on validation.
    @Override
    public void setSubject(Viewable<?> subject) {
        this.subject = (EventPhoto) subject;
    }
}
