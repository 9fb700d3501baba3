/*
 * Abstract base for playbill events, persisted with one table per concrete subclass, so each table
 * holds every inherited column. It gathers text, images, trailers, marks, comments and wait votes.
 * From these it derives a rounded mean mark, a wait percentage and counts of up and down wait
 * votes. TemporalEntityListener is registered and works with createdAt and updatedAt through the
 * TemporalEntity accessors. Comments and wait votes are created through newComment, waitUp and
 * waitDown, which pass a fresh subclass entity together with this event to helpers on Comment and
 * WaitVote.
 */
package ru.cyneza.geo.playbill.models;

import com.googlecode.telvelix.CollectionFactory;
import com.googlecode.telvelix.models.jpa.EntityBeanSeq;
import com.googlecode.telvelix.models.jpa.TemporalEntity;
import com.googlecode.telvelix.models.jpa.TemporalEntityListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Type;
import org.hibernate.validator.constraints.Length;

import ru.cyneza.geo.models.ImageInFS;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;
import ru.cyneza.geo.models.social.Mark;
import ru.cyneza.geo.models.social.Markable;
import ru.cyneza.geo.playbill.models.competition.WithCompetition;

@Entity
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
@EntityListeners({ TemporalEntityListener.class })
public abstract class Event extends EntityBeanSeq implements TemporalEntity, Markable, Commentable, WaitRated,
        WithCompetition {
    private static final long serialVersionUID = 1L;

    // Required by both the database column and bean validation, and limited to 64 characters.
    @Column(nullable = false)
    @NotNull
    @Length(max = 64)
    private String name;

    private String genre;

    // Loaded lazily and limited to 150 characters by validation.
    @Basic(fetch = FetchType.LAZY)
    @Length(max = 150)
    private String shortDescription;

    @Basic(fetch = FetchType.LAZY)
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    private String description;

    // Both images cascade every operation, so they are saved and deleted with the event.
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private ImageInFS mainImage;

    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private ImageInFS superImage;

    // With no mappedBy and no join column, this unidirectional list is kept in a join table with
    // default names.
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private List<EventPhoto> images = new ArrayList<EventPhoto>();

    // Unidirectional list of marks held in join table event_marks, and every operation cascades to
    // the marks.
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @JoinTable(name = "event_marks", joinColumns = @JoinColumn(name = "event_id", referencedColumnName = "id"), inverseJoinColumns = @JoinColumn(name = "mark_id", referencedColumnName = "id"))
    private List<Mark> marks = new ArrayList<Mark>();

    // Inverse side owned by EventComment.subject. Removal cascades, and DELETE_ORPHAN deletes a
    // comment once it leaves this list.
    @OneToMany(mappedBy = "subject", cascade = CascadeType.REMOVE, fetch = FetchType.LAZY)
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    private List<EventComment> comments = CollectionFactory.newList();

    // Inverse side owned by the wait votes' subject field, with every operation cascading.
    @OneToMany(mappedBy = "subject", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private List<EventWaitVote> waitVotes = CollectionFactory.newList();

    @Temporal(value = TemporalType.TIMESTAMP)
    private Date updatedAt;

    @Temporal(value = TemporalType.TIMESTAMP)
    private Date createdAt;

    // Inverse side owned by MovieTrailer.event, and every operation cascades.
    @OneToMany(mappedBy = "event", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private List<MovieTrailer> trailers = CollectionFactory.newList();

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public ImageInFS getMainImage() {
        return this.mainImage;
    }

    public void setMainImage(final ImageInFS mainImage) {
        this.mainImage = mainImage;
    }

    // Only the name appears, for example Event(Concert), so no lazy field is read.
    @Override
    public String toString() {
        return String.format("Event(%s)", this.name);
    }

    // Mean of the mark values rounded half up, or 0 when there are no marks. For marks 4, 5 and 5
    // the sum is 14, 14 / 3 is 4.67 and the result is 5.
    @Override
    public Integer getRating() {
        Integer rating = 0;
        if (this.marks.size() > 0) {
            for (final Mark mark : this.marks) {
                rating += mark.getValue();
            }
            // Multiplying by 1.0 forces floating-point division, so the mean is not truncated
            // before rounding.
            rating = (int) Math.round(1.0 * rating / this.marks.size());
        }
        return rating;
    }

    // True as soon as one mark's author equals the user. Marks without an author are skipped.
    @Override
    public boolean isVoted(final User user) {
        for (final Mark mark : this.marks) {
            if (mark.getAuthor() != null && mark.getAuthor().equals(user)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<Mark> getMarks() {
        return this.marks;
    }

    @Override
    public void setMarks(final List<Mark> marks) {
        this.marks = marks;
    }

    public String getShortDescription() {
        return this.shortDescription;
    }

    public void setShortDescription(final String shortDescription) {
        this.shortDescription = shortDescription;
    }

    @Override
    public void evaluateRating() {
    }

    @Override
    public Class<? extends Comment> getCommentClass() {
        return EventComment.class;
    }

    @Override
    public List<? extends Comment> getComments() {
        return this.comments;
    }

    @Override
    public Comment newComment() {
        return Comment.initializeComment(new EventComment(), this);
    }

    @Override
    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    @Override
    public void setUpdatedAt(final Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public Date getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public void setCreatedAt(final Date createdAt) {
        this.createdAt = createdAt;
    }

    // Counts wait votes whose isUp is false, so together with getWaitUpCount these add up to
    // getWaitVoteCount.
    @Override
    public int getWaitDownCount() {
        return CollectionUtils.countMatches(this.waitVotes, new Predicate() {
            @Override
            public boolean evaluate(final Object o) {
                final WaitVote w = (WaitVote) o;
                return !w.isUp();
            }
        });
    }

    // Share of up votes as a whole percentage, truncated toward zero: 2 up of 3 votes gives 66.
    // With no votes the result is 0 rather than a division by zero.
    @Override
    public int getWaitRating() {
        return this.getWaitVoteCount() == 0 ? 0 : (int) (100.0 * this.getWaitUpCount() / this.getWaitVoteCount());
    }

    @Override
    public int getWaitUpCount() {
        return CollectionUtils.countMatches(this.waitVotes, new Predicate() {
            @Override
            public boolean evaluate(final Object o) {
                final WaitVote w = (WaitVote) o;
                return w.isUp();
            }
        });
    }

    @Override
    public int getWaitVoteCount() {
        return this.waitVotes.size();
    }

    // The new EventWaitVote and this event are passed to WaitVote.up, and this method does not
    // touch the vote list itself.
    @Override
    public void waitUp() {
        WaitVote.up(new EventWaitVote(), this);
    }

    @Override
    public void waitDown() {
        WaitVote.down(new EventWaitVote(), this);
    }

    // Returns the live list rather than a copy.
    @Override
    public List<? extends WaitVote> getWaitVotes() {
        return this.waitVotes;
    }

    public String getGenre() {
        return this.genre;
    }

    public void setGenre(final String genre) {
        this.genre = genre;
    }

    public List<MovieTrailer> getTrailers() {
        return this.trailers;
    }

    public void setTrailers(final List<MovieTrailer> trailers) {
        this.trailers = trailers;
    }

    public void setImages(final List<EventPhoto> images) {
        this.images = images;
    }

    public List<EventPhoto> getImages() {
        return this.images;
    }

    public void setSuperImage(final ImageInFS superImage) {
        this.superImage = superImage;
    }

    public ImageInFS getSuperImage() {
        return this.superImage;
    }
}
