/*
 * Defines the shared fields of a comment entity: an author user or anonymous author name, required
 * text, an optional parent id for threading, the creation time, and a rejection flag with a
 * reason. Concrete subclasses supply the subject mapping. With table-per-class inheritance, each
 * subclass gets its own table holding these inherited columns. initializeComment wires a new
 * comment into a Commentable's list and sets its subject.
 */
package ru.cyneza.geo.models.social;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Type;
import org.hibernate.validator.constraints.Length;

import ru.cyneza.geo.models.EntityWithCreatedAtDate;
import ru.cyneza.geo.models.User;
import com.googlecode.telvelix.models.jpa.CreatedAtEntityListener;

@Deprecated
@Entity
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
@EntityListeners({CreatedAtEntityListener.class})
public abstract class Comment extends EntityBeanSeq implements EntityWithCreatedAtDate {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    private User user;

    private String anonAuthor;

    @Lob
    @Type(type = "org.hibernate.type.TextType")
    @NotNull
    @Length(max = 65535)
    private String text;

    // The parent is kept as a bare id rather than an association; null marks a top-level comment,
    // which is what isRoot checks.
    @Column(name = "parent_id")
    private Long parentId;

    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date createdAt;

    // rejected and reason are independent fields: setting one does not change the other.
    private boolean rejected;

    @Column(name = "reason")
    private String reason;


    // Adds the comment to the subject's list and then sets the subject, keeping both sides of the
    // relation in step in memory. The cast lets a list typed with a wildcard accept the add.
    // Nothing is persisted here.
    @SuppressWarnings("unchecked")
    public static Comment initializeComment(Comment comment, Commentable commentable) {
        ((List<Comment>) commentable.getComments()).add(comment);
        comment.setSubject(commentable);
        return comment;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public abstract Commentable getSubject();

    public abstract void setSubject(Commentable subject);

    public boolean isRoot() {
        return getParentId() == null;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setAnonAuthor(String anonAuthor) {
        this.anonAuthor = anonAuthor;
    }

    public String getAnonAuthor() {
        return anonAuthor;
    }

    public boolean isRejected() {
        return rejected;
    }

    public void setRejected(boolean rejected) {
        this.rejected = rejected;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
