/*
 * Commentable entity for one broadcast of a party event, holding a URL, an indexed start and end
 * time, a required event and its comments. newComment builds a BroadcastComment and hands it, with
 * this broadcast, to Comment.initializeComment.
 */
package ru.cyneza.geo.playbill.models;

import com.googlecode.telvelix.CollectionFactory;
import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Index;
import org.hibernate.annotations.Type;

import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;

@Entity
public class Broadcast extends EntityBeanSeq implements Commentable {
    private static final long serialVersionUID = 1L;

    /**
     * The URL is stored as unbounded text and marked for lazy loading.
     */
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    @Basic(fetch = FetchType.LAZY)
    private String url;

    /**
     * Both dates keep the time of day and each has its own index.
     */
    @Index(name = "broadcast_startdate_idx")
    @Temporal(TemporalType.TIMESTAMP)
    private Date startDate;

    @Index(name = "broadcast_enddate_idx")
    @Temporal(TemporalType.TIMESTAMP)
    private Date endDate;

    /**
     * optional=false makes the event reference mandatory, so a broadcast cannot be saved without
     * one.
     */
    @ManyToOne(optional = false)
    private PartyEvent event;

    /**
     * Inverse side: BroadcastComment.subject owns the link, so adding to this list alone saves
     * nothing.
     */
    @OneToMany(mappedBy = "subject")
    private List<BroadcastComment> comments = CollectionFactory.newList();

    public String getUrl() {
        return this.url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }

    public PartyEvent getEvent() {
        return this.event;
    }

    public void setEvent(final PartyEvent event) {
        this.event = event;
    }

    /**
     * Tells callers of Commentable which concrete entity holds this broadcast's comments.
     */
    @Override
    public Class<? extends Comment> getCommentClass() {
        return BroadcastComment.class;
    }

    @Override
    public List<? extends Comment> getComments() {
        return this.comments;
    }

    @Override
    public Comment newComment() {
        return Comment.initializeComment(new BroadcastComment(), this);
    }
}
