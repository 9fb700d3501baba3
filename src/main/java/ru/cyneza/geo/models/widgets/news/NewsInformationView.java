/*
 * View record for a news item: the generic Viewable subject is narrowed to NewsInformation, which
 * must be non-null and is indexed for lookup by subject.
 */
package ru.cyneza.geo.models.widgets.news;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Index;

import ru.cyneza.geo.models.social.UserView;
import ru.cyneza.geo.models.social.Viewable;

/**
 * Просмотры новостных объявлений.
 */
@Entity
public class NewsInformationView extends UserView {
    private static final long serialVersionUID = 1L;

    @Override
    public Viewable<?> getSubject() {
        return this.subject;
    }

    @Override
    public void setSubject(final Viewable<?> subject) {
        // A Viewable that is not a NewsInformation throws ClassCastException here.
        this.subject = (NewsInformation) subject;
    }

    @NotNull
    @ManyToOne
    @Index(name = "userview_subject_idx")
    private NewsInformation subject;

}
