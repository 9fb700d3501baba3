/*
 * Records, per user, the last time a comment was viewed. The comment is identified by its class
 * name and id rather than by a mapped association, so one table can refer to comments of any
 * Comment subclass. All four columns (user, clazz, commentId, lastDate) are declared non-optional
 * in the mapping.
 */
package ru.cyneza.geo.models.social;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import ru.cyneza.geo.models.User;

@Entity
public class CommentViewLog extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    @Basic(optional = false)
    private String clazz;

    @Basic(optional = false)
    private Long commentId;

    @Basic(optional = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastDate;

    @ManyToOne(optional = false)
    private User user;

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public Date getLastDate() {
        return lastDate;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
