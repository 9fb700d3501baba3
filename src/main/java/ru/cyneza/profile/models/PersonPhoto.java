/*
 * Persistent photo inside a required PhotoAlbum, with an optional name of up to 500 characters, a
 * text description, a creation timestamp, and stored rating and view counters. Like
 * PersonBlogPost, it joins the social model through Commentable, Votable and Viewable by naming
 * PersonPhotoComment, PersonPhotoVote and PersonPhotoUserView. Comments receive every JPA cascade
 * from the photo, while votes are an inverse list with no cascade.
 */
package ru.cyneza.profile.models;

import com.googlecode.telvelix.CollectionFactory;
import com.googlecode.telvelix.models.jpa.CreatedAtEntityListener;
import com.googlecode.telvelix.models.jpa.EntityWithCreatedAtDate;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Index;
import org.hibernate.annotations.Table;
import org.hibernate.annotations.Type;
import org.hibernate.validator.constraints.Length;

import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;
import ru.cyneza.geo.models.social.UserView;
import ru.cyneza.geo.models.social.Viewable;
import ru.cyneza.geo.models.social2.Votable;
import ru.cyneza.geo.models.social2.Vote;

@Entity
@Table(indexes = { @Index(name = "personPhoto_name_group_idx", columnNames = { "name", "photoAlbum_id" }) }, appliesTo = "PersonPhoto")
@EntityListeners(CreatedAtEntityListener.class)
public class PersonPhoto extends EntityBeanLocal implements EntityWithCreatedAtDate, Commentable, Votable<Long>, Viewable<Long> {
    private static final long serialVersionUID = 1L;

    @Temporal(TemporalType.TIMESTAMP)
    @Index(name = "personPhoto_createdAt_idx")
    private Date createdAt;
    // Not @NotNull, so a photo may have no name. It is also indexed on its own as
    // photoAlbum_name_idx.
    @Length(max = 500)
    @Index(name = "photoAlbum_name_idx")
    private String name;
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    private String description;

    @NotNull
    @ManyToOne
    private PhotoAlbum photoAlbum;

    // CascadeType.ALL makes persist, merge and remove on the photo apply to listed comments.
    // Unlike PersonBlogPost, there is no orphan removal, so dropping a comment from the list does
    // not delete it.
    @OneToMany(mappedBy = "subject", cascade = CascadeType.ALL)
    private List<PersonPhotoComment> comments = CollectionFactory.newList();

    // PersonPhotoVote.subject owns these rows; the base Vote element type requires targetEntity.
    @OneToMany(targetEntity = PersonPhotoVote.class, mappedBy = "subject")
    private List<Vote> votes = CollectionFactory.newList();

    // Stored counters starting at 0, kept separately from the votes list and view records.
    private int rating;
    private long viewsCount;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPhotoAlbum(PhotoAlbum photoAlbum) {
        this.photoAlbum = photoAlbum;
    }

    public PhotoAlbum getPhotoAlbum() {
        return photoAlbum;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Class<? extends Comment> getCommentClass() {
        return PersonPhotoComment.class;
    }

    public List<? extends Comment> getComments() {
        return comments;
    }

    // Creates an unsaved PersonPhotoComment and lets Comment.initializeComment tie it to this
    // photo.
    public Comment newComment() {
        return Comment.initializeComment(new PersonPhotoComment(), this);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public int getRating() {
        return rating;
    }

    public Class<? extends Vote> getVoteClass() {
        return PersonPhotoVote.class;
    }

    public List<Vote> getVotes() {
        return votes;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    // Uses the class literal, so even a Hibernate proxy of a photo returns
    // "ru.cyneza.profile.models.PersonPhoto".
    public Object getSynchronizationClassKey() {
        return PersonPhoto.class.getName();
    }

    @Override
    public Class<? extends UserView> getUserViewClass() {
        return PersonPhotoUserView.class;
    }

    @Override
    public long getViewsCount() {
        return viewsCount;
    }

    @Override
    public void setViewsCount(long viewsCount) {
        this.viewsCount = viewsCount;
    }
}
