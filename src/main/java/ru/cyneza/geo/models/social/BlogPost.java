/*
 * Maps a blog post entity belonging to an organization, with a title, long text content, publish
 * and comment switches, a running integer rating and its comments. Comments are created through
 * newComment, which links a new BlogPostComment to this post on both sides of the association. The
 * post is the inverse side, so the comment's subject field is what persists the link.
 */
package ru.cyneza.geo.models.social;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;

import org.hibernate.annotations.Type;

import ru.cyneza.geo.models.EntityWithCreatedAtDate;
import ru.cyneza.geo.models.Organization;
import com.googlecode.telvelix.models.jpa.CreatedAtEntityListener;
import com.googlecode.telvelix.CollectionFactory;

@Entity
@EntityListeners({CreatedAtEntityListener.class})
public class BlogPost extends EntityBeanSeq implements EntityWithCreatedAtDate, Commentable {

    private static final long serialVersionUID = 1L;

    private String title;

    @Lob
    @Type(type = "org.hibernate.type.TextType")
    private String content;

    @ManyToOne
    private Organization organization;

    // Inverse side: the foreign key lives in BlogPostComment.subject, so adding to this list alone
    // stores no link; use newComment or also set the comment's subject.
    @OneToMany(mappedBy = "subject")
    private List<BlogPostComment> comments = CollectionFactory.newList();

    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date createdAt;

    private boolean published;

    // New posts accept comments unless this is turned off, while published starts as false.
    private boolean commentsEnabled = true;

    private int rating;

    @Override
    public Comment newComment() {
        // The returned comment is only linked in memory: it is added to comments and given this
        // post as subject, but nothing is persisted here.
        BlogPostComment comment = new BlogPostComment();
        Comment.initializeComment(comment, this);
        return comment;
    }

    @Override
    public Class<? extends Comment> getCommentClass() {
        return BlogPostComment.class;
    }

    // Adds value to the current rating, so negative values lower it: rating 5 with vote(-2)
    // becomes 3. Plain int addition wraps on overflow.
    public void vote(int value) {
        setRating(getRating() + value);
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setComments(List<BlogPostComment> comments) {
        this.comments = comments;
    }

    @Override
    public List<BlogPostComment> getComments() {
        return comments;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public boolean isPublished() {
        return published;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getRating() {
        return rating;
    }

    public void setCommentsEnabled(boolean commentsEnabled) {
        this.commentsEnabled = commentsEnabled;
    }

    public boolean isCommentsEnabled() {
        return commentsEnabled;
    }
}
