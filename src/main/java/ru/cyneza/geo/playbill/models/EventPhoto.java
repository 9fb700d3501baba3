/*
 * Stores an event photo as a persistent image that users can vote on, view and comment on. Each
 * social interface is answered with its own EventPhoto-specific entity class (EventPhotoVote,
 * EventPhotoUserView, EventPhotoComment). Each of those points back here through a field named
 * subject, which is the owning side of the lists below. The rating and view count are plain stored
 * numbers that nothing in this class computes, so the code that records votes or views must set
 * them.
 */
package ru.cyneza.geo.playbill.models;

import com.googlecode.telvelix.CollectionFactory;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Cascade;

import ru.cyneza.geo.models.ImageInFS;
import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;
import ru.cyneza.geo.models.social.UserView;
import ru.cyneza.geo.models.social.Viewable;
import ru.cyneza.geo.models.social2.Votable;
import ru.cyneza.geo.models.social2.Vote;

@Entity
public class EventPhoto extends ImageInFS implements Votable<Long>, Viewable<Long>, Commentable {

    private static final long serialVersionUID = 1L;

    private int rating;

    /**
     * Number of views for the image
     */
    private long viewsCount;

    /**
     * No cascade here, so comments are saved and deleted on their own, and the link is written
     * from EventPhotoComment.subject.
     */
    @OneToMany(mappedBy = "subject")
    private List<EventPhotoComment> comments = CollectionFactory.<EventPhotoComment> newList();

    /**
     * Removing the photo removes its votes, and a vote taken out of this list is deleted as an
     * orphan.
     */
    @OneToMany(targetEntity = EventPhotoVote.class, mappedBy = "subject", cascade = CascadeType.REMOVE)
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    private List<Vote> votes = CollectionFactory.<Vote> newList();

    @Override
    public Class<? extends Vote> getVoteClass() {
        return EventPhotoVote.class;
    }

    @Override
    public List<Vote> getVotes() {
        return votes;
    }

    @Override
    public void setRating(int rating) {
        this.rating = rating;
    }

    @Override
    public int getRating() {
        return rating;
    }

    /**
     * Returns the class name, so every EventPhoto instance shares one key.
     */
    @Override
    public Object getSynchronizationClassKey() {
        return EventPhoto.class.getName();
    }

    @Override
    public Class<? extends UserView> getUserViewClass() {
        return EventPhotoUserView.class;
    }

    @Override
    public long getViewsCount() {
        return viewsCount;
    }

    @Override
    public void setViewsCount(long viewsCount) {
        this.viewsCount = viewsCount;
    }

    @Override
    public Class<? extends Comment> getCommentClass() {
        return EventPhotoComment.class;
    }

    @Override
    public List<? extends Comment> getComments() {
        return comments;
    }

    /**
     * Passes a fresh EventPhotoComment with this photo to Comment.initializeComment and returns
     * its result; nothing here adds it to comments.
     */
    @Override
    public Comment newComment() {
        return Comment.initializeComment(new EventPhotoComment(), this);
    }
}
