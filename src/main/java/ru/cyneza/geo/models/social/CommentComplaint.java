/*
 * Entity recording a complaint: the user who filed it, the id and entity-name string of the
 * comment, a url and the complaint text. The comment is held by a plain Long id plus a name string
 * rather than a JPA relation, so the database does not check that it exists, and removing the
 * comment does not touch the complaint.
 */
package ru.cyneza.geo.models.social;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Type;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.User;

/**
 * Complaint of a user about a comment.
 */
@Entity
public class CommentComplaint extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private User user;

	private Long commentId;

	private String url;

	/**
	 * Stored as a Hibernate text column, so long complaints are not cut to a string column length.
	 */
	@Lob
	@Type(type = "org.hibernate.type.TextType")
	private String complaint;

	private String commentEntity;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Long getCommentId() {
		return commentId;
	}

	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getComplaint() {
		return complaint;
	}

	public void setComplaint(String complaint) {
		this.complaint = complaint;
	}

	public String getCommentEntity() {
		return commentEntity;
	}

	public void setCommentEntity(String commentEntity) {
		this.commentEntity = commentEntity;
	}

}
