/*
 * Records that a user viewed a PersonBlogPost. The pair (user_id, subject_id) is unique, so a user
 * has at most one view row per post. The same pair is also indexed.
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
@Table(uniqueConstraints = { @UniqueConstraint(columnNames = { "user_id", "subject_id" }) })
@org.hibernate.annotations.Table(indexes = { @Index(name = "userview_user_subject_idx", columnNames = { "user_id", "subject_id" }) }, appliesTo = "PersonBlogPostUserView")
public class PersonBlogPostUserView extends UserView {
    private static final long serialVersionUID = 1L;

    // Required, and also indexed alone as userview_subject_idx. The setter casts any Viewable to
    // PersonBlogPost, so other types throw ClassCastException.
    @NotNull
    @ManyToOne
    @Index(name = "userview_subject_idx")
    private PersonBlogPost subject;

    public Viewable<?> getSubject() {
        return subject;
    }

    public void setSubject(Viewable<?> subject) {
        this.subject = (PersonBlogPost) subject;
    }
}
