/*
 * Abstract base for profile log entries addressed to one Person, with every subclass stored in one
 * table through single-table inheritance. It registers CreatedAtEntityListener and exposes
 * createdAt through the EntityWithCreatedAtDate accessors, starts each entry at status NEW, and
 * can carry a thread of LogComment rows. newComment builds such a comment bound to this entry.
 */
package ru.cyneza.profile.models.logs;

import com.googlecode.telvelix.CollectionFactory;
import com.googlecode.telvelix.models.jpa.CreatedAtEntityListener;
import com.googlecode.telvelix.models.jpa.EntityWithCreatedAtDate;

import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.validation.constraints.NotNull;

import ru.cyneza.geo.models.Person;
import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;
import ru.cyneza.profile.models.EntityBeanLocal;

/**
 * Базовый лог
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@EntityListeners({CreatedAtEntityListener.class})
abstract public class ProfileLog
    extends EntityBeanLocal
    implements EntityWithCreatedAtDate, Commentable
{

	private static final long serialVersionUID = 1L;

	private Date createdAt;

    // Without an EnumType, @Enumerated stores the ordinal, so reordering NEW and READED in
    // LogStatus would change what stored rows mean.
    @Enumerated
    private LogStatus logStatus = LogStatus.NEW;

    /**
     * Для какого пользователя адресован данный лог
     */
    @NotNull
    @ManyToOne
    private Person forPerson;

    @Override
    public Date getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public void setCreatedAt(
            final Date createdAt
    ) {
        this.createdAt = createdAt;
    }

    @Override
    public Class<? extends Comment> getCommentClass() {
        return LogComment.class;
    }

    // Inverse side of LogComment.subject: the comment's subject field owns the link, so this list
    // reflects only comments saved with that field pointing here.
    @OneToMany(
            mappedBy = "subject"
    )
    private List<LogComment> comments = CollectionFactory.newList();

    @Override
    public List<? extends Comment> getComments() {
        return this.comments;
    }

    @Override
    public Comment newComment() {
        // Passes a fresh LogComment and this log to Comment.initializeComment and returns its
        // result; nothing is added to the comments list here.
        return
            Comment.initializeComment(
                    new LogComment(),
                    this
            );
    }

    public void setLogStatus(LogStatus logStatus) {
        this.logStatus = logStatus;
    }
    public LogStatus getLogStatus() {
        return logStatus;
    }

    public void setForPerson(Person forPerson) {
        this.forPerson = forPerson;
    }
    public Person getForPerson() {
        return forPerson;
    }
}
