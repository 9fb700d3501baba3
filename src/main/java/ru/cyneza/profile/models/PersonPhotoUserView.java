/*
 * Records a view of a PersonPhoto as a UserView entity, narrowing the inherited generic subject
 * accessors to one PersonPhoto association. The table allows a single row per user_id and
 * subject_id pair and indexes that pair for lookups, plus a separate index on the subject alone.
 */
package ru.cyneza.profile.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Index;

import ru.cyneza.geo.models.social.UserView;
import ru.cyneza.geo.models.social.Viewable;

@Entity
@Table(
        uniqueConstraints = {@UniqueConstraint(columnNames = {"user_id", "subject_id"})}
)
@org.hibernate.annotations.Table(
        indexes = {
                @Index(name = "userview_user_subject_idx", columnNames = {"user_id", "subject_id"}),
        },
        appliesTo = "PersonPhotoUserView"
)
public class PersonPhotoUserView extends UserView {

    private static final long serialVersionUID = 1L;

    @NotNull
    @ManyToOne
    @org.hibernate.annotations.Index(
            name = "userview_subject_idx"
    )
    private PersonPhoto subject;

    @Override
    public Viewable<?> getSubject() {
        return this.subject;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setSubject(Viewable<?> subject) {
        // The cast throws ClassCastException for any Viewable that is not a PersonPhoto, while
        // null passes through here and is rejected only when @NotNull is validated.
        this.subject = (PersonPhoto) subject;
    }

}
