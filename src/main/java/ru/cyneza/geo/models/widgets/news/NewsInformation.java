/*
 * Entity for a news item that belongs to one NewsFeed and holds a title, long text, an archive
 * flag and a creation time. It plugs into three shared mechanisms: Commentable (NewsComment class
 * and factory), Votable (NewsVote class, a votes list and an int rating) and Viewable
 * (NewsInformationView class and a views counter). The rating and viewsCount fields are stored
 * values that this class never recomputes from the votes or views.
 */
package ru.cyneza.geo.models.widgets.news;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;
import ru.cyneza.geo.models.social.UserView;
import ru.cyneza.geo.models.social.Viewable;
import ru.cyneza.geo.models.social2.Votable;
import ru.cyneza.geo.models.social2.Vote;

/**
 * News item of an organization's news feed.
 */
@Entity
public class NewsInformation extends EntityBeanSeq implements Commentable, Votable<Long>, Viewable<Long> {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private NewsFeed newsFeed;

	private String title;

	@Lob
	@Type(type = "org.hibernate.type.TextType")
	private String text;

	private boolean archive;

	/**
	 * TIMESTAMP keeps both the date and the time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdAt;

	public NewsFeed getNewsFeed() {
		return newsFeed;
	}

	public void setNewsFeed(NewsFeed newsFeed) {
		this.newsFeed = newsFeed;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isArchive() {
		return archive;
	}

	public void setArchive(boolean archive) {
		this.archive = archive;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	/**
	 * NewsComment.subject owns the link; CascadeType.REMOVE deletes the comments when the news
	 * item is removed through the entity manager.
	 */
	@OneToMany(mappedBy = "subject", cascade = CascadeType.REMOVE)
	private List<NewsComment> comments = new ArrayList<NewsComment>();

	/**
	 * The list is typed as Vote but mapped to NewsVote rows, whose subject field owns the link;
	 * this mapping sets no cascade, so votes are not removed along with the news by it.
	 */
	@OneToMany(targetEntity = NewsVote.class, mappedBy = "subject")
	private List<Vote> votes = new ArrayList<Vote>();

	private int rating;

	/**
	 * A long, so the view count does not wrap at the int limit.
	 */
	private long viewsCount;

	public List<NewsComment> getComments() {
		return comments;
	}

	public void setComments(List<NewsComment> comments) {
		this.comments = comments;
	}

	public List<Vote> getVotes() {
		return votes;
	}

	public void setVotes(List<Vote> votes) {
		this.votes = votes;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public long getViewsCount() {
		return viewsCount;
	}

	public void setViewsCount(long viewsCount) {
		this.viewsCount = viewsCount;
	}

	@Override
	public Class<? extends Comment> getCommentClass() {
		return NewsComment.class;
	}

	@Override
	public Comment newComment() {
		// A new NewsComment is passed to the shared Comment.initializeComment helper with this
		// item as the subject.
		return Comment.initializeComment(new NewsComment(), this);
	}

	@Override
	public Class<? extends Vote> getVoteClass() {
		return NewsVote.class;
	}

	@Override
	public Object getSynchronizationClassKey() {
		// Returns the class name as the key, so every NewsInformation object yields the same key.
		return NewsInformation.class.getName();
	}

	@Override
	public Class<? extends UserView> getUserViewClass() {
		return NewsInformationView.class;
	}
}
