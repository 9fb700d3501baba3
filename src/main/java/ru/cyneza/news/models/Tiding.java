/*
 * Persistent news item with a region, a rubric, text fields, published and archived flags, tags,
 * related items, optional coordinates, images and comments. The table keeps (ident, day) unique,
 * and evaluateDay fills day at first persist, so one ident can be reused once per calendar day.
 * The composite indexes pair published and archived with region or rubric, matching lookups that
 * filter on those flags. Timestamps follow the TemporalEntity contract, and TemporalEntityListener
 * is registered for it. Comments follow the Commentable contract and are paired with
 * TidingComment. Tags are edited as one comma-separated string through getTagsString and
 * setTagsString.
 */
package ru.cyneza.news.models;

import com.googlecode.telvelix.CollectionFactory;
import com.googlecode.telvelix.models.jpa.TemporalEntity;
import com.googlecode.telvelix.models.jpa.TemporalEntityListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang.StringUtils;
import org.hibernate.annotations.Index;
import org.hibernate.annotations.IndexColumn;
import org.hibernate.annotations.Type;
import org.hibernate.validator.constraints.Length;

import ru.cyneza.geo.models.ImageInFS;
import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;
import ru.cyneza.util.DateUtils;

/**
 * Новость
 * 
 */
@SuppressWarnings("serial")
@Entity
@Table(
        uniqueConstraints = @UniqueConstraint(columnNames = { "ident", "day" }))
@org.hibernate.annotations.Table(
        appliesTo = "Tiding",
        indexes = {
                @Index(name = "tiding_ident_day_idx", columnNames = { "ident", "day" }),
                @Index(name = "tiding_published_archived_idx", columnNames = { "published", "archived" }),
                @Index(name = "tiding_region_published_archived_idx", columnNames = { "region_id", "published", "archived" }),
                @Index(name = "tiding_rubric_published_archived_idx", columnNames = { "rubric_id", "published", "archived" })
        })
@EntityListeners(TemporalEntityListener.class)
public class Tiding extends EntityBeanLocal implements TemporalEntity, Commentable {

    private static final long serialVersionUID = 1L;

    /** регион */
    @ManyToOne
    private NewsRegion region;

    /** рубрика */
    @ManyToOne
    private Rubric rubric;

    /** заголовок */
    @NotNull
    @Length(max = 500)
    private String title;

    /** описание */
    @NotNull
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    private String description;

    /** контент */
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    @NotNull
    private String content;

    /** видео */
    @Length(max = 2000)
    private String video;

    /** опубликована */
    private boolean published;

    /** архивирована */
    private boolean archived;

    /** источник */
    @Length(max = 2000)
    private String sourceString;

    // Not unique on its own; the table constraint makes the pair (ident, day) unique.
    @NotNull
    @Index(name = "tiding_ident_idx")
    private String ident;

    @Length(max = 500)
    private String photoDescription;

    // Read and written only through the TemporalEntity overrides below; no other method here
    // assigns it.
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;

    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt;

    /** день, к которому привязана новость */
    @Temporal(TemporalType.DATE)
    private Date day;

    // Inverse side, owned by TidingComment.subject, so a comment is linked in the database only
    // when its subject is set, not by adding it to this list.
    @OneToMany(mappedBy = "subject")
    private List<TidingComment> comments = CollectionFactory.newList();

    // Kept in a separate element table with an idx column, so tag order survives a reload.
    @ElementCollection
    @IndexColumn(name = "idx")
    private List<String> tags = CollectionFactory.newList();

    // Links to other news items, mapped only from this side, so linking A to B does not list A
    // among B's tidings.
    @ManyToMany
    private List<Tiding> tidings = CollectionFactory.newList();
    
    // Paired with y; isGeoLocated treats the item as placed only when both are non-null.
    private Double x;
    
    private Double y;
    
    // Removing the news item also removes its additional comment, but saving does not cascade, so
    // a new additional comment has to be persisted on its own.
    @OneToOne(cascade = CascadeType.REMOVE)
    private NewsAdditionalComment additionalComment;
    
    // CascadeType.ALL through the tiding_images join table, so images are saved, merged and
    // removed together with the news item.
    @OneToMany(
            cascade = CascadeType.ALL
    )
    @JoinTable(
            name = "tiding_images",
            joinColumns = @JoinColumn(name = "tiding_id", referencedColumnName = "id"),
            inverseJoinColumns = @JoinColumn(name = "image_id", referencedColumnName = "id")
    )
    private List<ImageInFS> images = new ArrayList<>();
    
    private boolean mainForDay;

    // Runs just before the entity is first persisted and overwrites any day given through setDay
    // with today's date, so the (ident, day) pair is fixed by the insert date.
    @PrePersist
    public void evaluateDay() {
        this.day = DateUtils.today();
    }

    public void setRegion(NewsRegion region) {
        this.region = region;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public String getSourceString() {
        return sourceString;
    }

    public void setSourceString(String sourceString) {
        this.sourceString = sourceString;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getPhotoDescription() {
        return photoDescription;
    }

    public void setPhotoDescription(String photoDescription) {
        this.photoDescription = photoDescription;
    }

    public Rubric getRubric() {
        return rubric;
    }

    public void setRubric(Rubric rubric) {
        this.rubric = rubric;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public Date getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public NewsRegion getRegion() {
        return region;
    }

    @Override
    public Class<? extends Comment> getCommentClass() {
        // Names the Comment subclass used for news items; it matches the element type of the
        // comments list.
        return TidingComment.class;
    }

    @Override
    public List<? extends Comment> getComments() {
        return comments;
    }

    @Override
    public Comment newComment() {
        // Builds a TidingComment and returns what Comment.initializeComment makes of it together
        // with this item.
        return Comment.initializeComment(new TidingComment(), this);
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public Date getDay() {
        return day;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public boolean isArchived() {
        return archived;
    }

    @Override
    public String toString() {
        return "Tiding [title=" + title + ", getId()=" + getId() + "]";
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<Tiding> getTidings() {
        return tidings;
    }

    public void setTidings(List<Tiding> tidings) {
        this.tidings = tidings;
    }

    public String getTagsString() {
        // Joins with ", ", and setTagsString splits on commas and trims, so ["a", "b"] round-trips
        // through "a, b".
        return StringUtils.join(getTags(), ", ");
    }

    public void setTagsString(String tagsString) {
        // Null empties the current list in place instead of replacing it.
        if(tagsString == null) {
            getTags().clear();
            return;
        }
        // Splits on every comma; for example " a, b,,a " gives [" a", " b", "", "a "], which after
        // trimming, dropping blanks and removing repeats leaves ["a", "b"].
        String[] split = tagsString.split("\\,");
        // Installs a new list instead of clearing the old one, so a list obtained earlier from
        // getTags keeps the previous tags.
        setTags(new ArrayList<String>(split.length));
        for(int i = 0; i < split.length; i++) {
            String tag = split[i].trim();
            if(!StringUtils.isNotBlank(tag)) {
                continue;
            }
            // The duplicate check is case-sensitive and keeps the first occurrence, so input order
            // is preserved.
            if(!getTags().contains(tag)) {
                getTags().add(tag);
            }
        }
    }

    public NewsAdditionalComment getAdditionalComment() {
        return additionalComment;
    }

    public void setAdditionalComment(NewsAdditionalComment additionalComment) {
        this.additionalComment = additionalComment;
    }

    public List<ImageInFS> getImages() {
        return images;
    }

    public void setImages(List<ImageInFS> images) {
        this.images = images;
    }

    public void setComments(List<TidingComment> comments) {
        this.comments = comments;
    }

    public Double getX() {
        return x;
    }

    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double y) {
        this.y = y;
    }
    
    public boolean isGeoLocated() {
        return getX() != null && getY() != null;
    }
    
    public String getClearTitle() {
        // Removes every '[' and ']' character, so "[Photo] Fire" becomes "Photo Fire"; a null
        // title throws NullPointerException here.
        return title.replaceAll("[\\]\\[]", "");
    }

    public boolean isMainForDay() {
        return mainForDay;
    }

    public void setMainForDay(boolean mainForDay) {
        this.mainForDay = mainForDay;
    }

}
