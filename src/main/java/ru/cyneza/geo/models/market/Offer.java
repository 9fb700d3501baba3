/*
 * Abstract entity for an ad posted by a user in a branch, with contact info, price, currency,
 * images, three dates, comments and a view count. It meets Commentable by naming OfferComment as
 * its comment class and building new comments through Comment.initializeComment. It meets Viewable
 * by naming OfferUserView as its view class and returning a synchronization key. Subclasses
 * inherit all of this and add fields of their own.
 */
package ru.cyneza.geo.models.market;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.ImageInFS;
import ru.cyneza.geo.models.PersonContact;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.estate.Currency;
import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;
import ru.cyneza.geo.models.social.UserView;
import ru.cyneza.geo.models.social.Viewable;

/**
 * Classified ad of a user in a branch, open for comments and counted views, active until endAt.
 */
@Entity
public abstract class Offer extends EntityBeanSeq implements Commentable, Viewable<Long> {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private User user;

	@ManyToOne
	private RSBranch branch;

	/**
	 * Embedded, so the contact fields become columns of the offer's own table rather than a
	 * separate row.
	 */
	@Embedded
	private PersonContact contactInfo;

	/**
	 * This class sets none of the dates itself; they hold whatever the caller assigns.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdAt;

	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedAt;

	@Temporal(TemporalType.TIMESTAMP)
	private Date endAt;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public RSBranch getBranch() {
		return branch;
	}

	public void setBranch(RSBranch branch) {
		this.branch = branch;
	}

	public PersonContact getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(PersonContact contactInfo) {
		this.contactInfo = contactInfo;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public Date getEndAt() {
		return endAt;
	}

	public void setEndAt(Date endAt) {
		this.endAt = endAt;
	}

	/**
	 * Cascade REMOVE deletes the comments together with the offer. Each comment's subject field
	 * owns the link, so adding to this list alone does not attach a comment.
	 */
	@OneToMany(mappedBy = "subject", cascade = CascadeType.REMOVE)
	private List<OfferComment> comments = new ArrayList<OfferComment>();

	/**
	 * Primitive long, so it starts at zero and can never be null.
	 */
	private long viewsCount;

	public List<OfferComment> getComments() {
		return comments;
	}

	public void setComments(List<OfferComment> comments) {
		this.comments = comments;
	}

	public long getViewsCount() {
		return viewsCount;
	}

	public void setViewsCount(long viewsCount) {
		this.viewsCount = viewsCount;
	}

	@Override
	public Class<? extends Comment> getCommentClass() {
		return OfferComment.class;
	}

	@Override
	public Comment newComment() {
		// Creates an OfferComment, passes it together with this offer to
		// Comment.initializeComment, and returns that result; nothing is persisted here.
		return Comment.initializeComment(new OfferComment(), this);
	}

	@Override
	public Object getSynchronizationClassKey() {
		// Returns Offer's own class name rather than the runtime class, so every subclass shares a
		// single key.
		return Offer.class.getName();
	}

	@Override
	public Class<? extends UserView> getUserViewClass() {
		return OfferUserView.class;
	}

	/**
	 * BigInteger holds only whole numbers, so the price has no fractional part; currency gives its
	 * unit.
	 */
	private BigInteger price;

	/**
	 * Stored by the enum constant's name, so renaming a constant breaks existing rows.
	 */
	@Enumerated(EnumType.STRING)
	private Currency currency;

	/**
	 * One-to-many with no mappedBy, which by JPA default is mapped through a join table.
	 */
	@OneToMany
	private List<ImageInFS> images = new ArrayList<ImageInFS>();

	public BigInteger getPrice() {
		return price;
	}

	public void setPrice(BigInteger price) {
		this.price = price;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public List<ImageInFS> getImages() {
		return images;
	}

	public void setImages(List<ImageInFS> images) {
		this.images = images;
	}

}
