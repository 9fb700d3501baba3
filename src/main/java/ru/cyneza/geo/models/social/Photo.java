/*
 * Entity for a photo attached to one GeoObject, with an accepted flag, an ordering int, a
 * timestamp, optional x and y floats and its comments. As Commentable, getCommentClass names
 * PhotoComment and newComment builds one through Comment.initializeComment with this photo as the
 * subject.
 */
package ru.cyneza.geo.models.social;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.geoobject.GeoObject;

/**
 * Photo of a geo object at map coordinates x, y, shown once accepted.
 */
@Entity
public class Photo extends EntityBeanSeq implements Commentable {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private GeoObject geoObject;

	private boolean accepted;

	private int orderRate;

	/**
	 * TIMESTAMP keeps both the date and the time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date date;

	/**
	 * Boxed, as is y, so a photo may have no position (null).
	 */
	private Float x;

	private Float y;

	/**
	 * PhotoComment.subject owns the link; CascadeType.REMOVE deletes the photo's comments when the
	 * photo is removed through the entity manager.
	 */
	@OneToMany(mappedBy = "subject", cascade = CascadeType.REMOVE)
	private List<PhotoComment> comments = new ArrayList<PhotoComment>();

	public GeoObject getGeoObject() {
		return geoObject;
	}

	public void setGeoObject(GeoObject geoObject) {
		this.geoObject = geoObject;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	public int getOrderRate() {
		return orderRate;
	}

	public void setOrderRate(int orderRate) {
		this.orderRate = orderRate;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Float getX() {
		return x;
	}

	public void setX(Float x) {
		this.x = x;
	}

	public Float getY() {
		return y;
	}

	public void setY(Float y) {
		this.y = y;
	}

	public List<PhotoComment> getComments() {
		return comments;
	}

	public void setComments(List<PhotoComment> comments) {
		this.comments = comments;
	}

	@Override
	public Class<? extends Comment> getCommentClass() {
		return PhotoComment.class;
	}

	@Override
	public Comment newComment() {
		return Comment.initializeComment(new PhotoComment(), this);
	}
}
