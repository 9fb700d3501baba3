/*
 * Persistent blog post by a Person, filed under a required BlogRubric, with a title, source text,
 * content text and optional shortened content. It plugs into the social model through Commentable,
 * Votable, Viewable and Tagged by naming its PersonBlogPostComment, PersonBlogPostVote and
 * PersonBlogPostUserView classes. It keeps stored rating and viewsCount fields. Tags are an
 * ordered element collection that can also be read or replaced as one string through TagUtils.
 */
package ru.cyneza.profile.models;

import com.googlecode.telvelix.CollectionFactory;
import com.googlecode.telvelix.models.jpa.CreatedAtEntityListener;
import com.googlecode.telvelix.models.jpa.EntityWithCreatedAtDate;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Index;
import org.hibernate.annotations.IndexColumn;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;
import org.hibernate.annotations.Type;
import org.hibernate.validator.constraints.NotEmpty;

import ru.cyneza.geo.models.Person;
import ru.cyneza.geo.models.Tagged;
import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;
import ru.cyneza.geo.models.social.UserView;
import ru.cyneza.geo.models.social.Viewable;
import ru.cyneza.geo.models.social2.Votable;
import ru.cyneza.geo.models.social2.Vote;
import ru.cyneza.utils.TagUtils;

/**
 * CreatedAtEntityListener is registered here and reaches createdAt through the
 * EntityWithCreatedAtDate accessors.
 */
@Entity
@EntityListeners(CreatedAtEntityListener.class)
public class PersonBlogPost extends EntityBeanLocal implements EntityWithCreatedAtDate, Commentable, Votable<Long>, Viewable<Long>, Tagged {
    private static final long serialVersionUID = 1L;

    /**
     * Indexed as personblog_createdAt_idx, so filters or ordering on creation time can use the
     * index.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Index(name = "personblog_createdAt_idx")
    private Date createdAt;

    @NotNull
    private String title;

    @NotNull
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    private String source;

    @NotNull
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    private String content;

    /**
     * Optional; when it is null, getCutedContentSafe falls back to content.
     */
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    private String cutedContent;

    @ManyToOne
    @NotNull
    private ru.cyneza.geo.models.Person person;

    @OneToMany(mappedBy = "subject", cascade = CascadeType.REMOVE)
    @OnDelete(action = OnDeleteAction.CASCADE)
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    private List<PersonBlogPostComment> comments = CollectionFactory.newList();

    /**
     * Owning side of BlogRubric.personBlogPost; validation rejects a post without a rubric.
     */
    @NotNull
    @ManyToOne
    private BlogRubric blogRubric;

    /**
     * Список ключевых слов.
     */
    @NotEmpty
    @ElementCollection
    @IndexColumn(name = "idx")
    private List<String> tags = CollectionFactory.newList();

    /**
     * Returns the stored rating field; nothing in this class recalculates it from votes.
     */
    @Override
    public int getRating() {
        return rating;
    }

    @Override
    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * Stored counter that starts at 0; it is kept separately from the votes list.
     */
    private int rating;

    /**
     * Names the concrete Vote entity for posts, matching the targetEntity of votes.
     */
    @Override
    public Class<? extends Vote> getVoteClass() {
        return PersonBlogPostVote.class;
    }

    /**
     * Uses getClass(), so the key is the runtime class name. A subclass or Hibernate proxy gives
     * its own name, unlike PersonPhoto, which uses a fixed class literal.
     */
    @Override
    public Object getSynchronizationClassKey() {
        return getClass().getName();
    }

    /**
     * targetEntity is needed because the list's element type is the base Vote class.
     * PersonBlogPostVote.subject owns the link, and no cascade is set here.
     */
    @OneToMany(targetEntity = PersonBlogPostVote.class, mappedBy = "subject")
    private List<Vote> votes = CollectionFactory.newList();


    /**
     *
     * Метод отдает урезанный контент, либо полный в случае если это не возможно
     * @return контент
     */
    public String getCutedContentSafe(){
        // Only null triggers the fallback; an empty cutedContent string is returned as is.
        if(cutedContent == null){
            return content;
        }
        return cutedContent;
    }


    /**
     * Stored view counter starting at 0, read and written through the Viewable accessors.
     */
    private long viewsCount;

    @Override
    public Class<? extends UserView> getUserViewClass() {
        return PersonBlogPostUserView.class;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Person getPerson() {
        return person;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setComments(List<PersonBlogPostComment> comments) {
        this.comments = comments;
    }

    /**
     * Widened to List<? extends Comment> to match Commentable, while the field keeps its concrete
     * comment type.
     */
    public List<? extends Comment> getComments() {
        return comments;
    }

    /**
     * Creates an unsaved PersonBlogPostComment and passes it with this post to
     * Comment.initializeComment, which produces the returned comment.
     */
    public Comment newComment() {
        return Comment.initializeComment(new PersonBlogPostComment(), this);
    }

    @Override
    public Class<? extends Comment> getCommentClass() {
        return PersonBlogPostComment.class;
    }

    @Override
    public long getViewsCount() {
        return viewsCount;
    }

    @Override
    public void setViewsCount(long viewsCount) {
        this.viewsCount = viewsCount;
    }

    public void setBlogRubric(BlogRubric blogRubric) {
        this.blogRubric = blogRubric;
    }

    public BlogRubric getBlogRubric() {
        return blogRubric;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Delegates to TagUtils with ", " as the separator; setTagsString passes "\\, " (an escaped
     * comma and a space) as its counterpart.
     */
    @Override
    public String getTagsString() {
        return TagUtils.tagsToString(tags, ", ");
    }

    @Override
    public void setTagsString(String tagsString) {
        // Replaces the whole tags list with the parsed result instead of editing the existing
        // collection.
        tags = TagUtils.stringToTags(tagsString, "\\, ");
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setCutedContent(String cutedContent) {
        this.cutedContent = cutedContent;
    }

    public String getCutedContent() {
        return cutedContent;
    }

    public void setVotes(List<Vote> votes) {
        this.votes = votes;
    }

    public List<Vote> getVotes() {
        return votes;
    }

    /**
     * Plain flag that defaults to false; nothing in this class reads it apart from isArchived.
     */
    private boolean archived;
    
    public boolean isArchived(){
        return this.archived;
    }
    
    public void setArchived(boolean archived){
        this.archived = archived;
    }
    
}
