/*
 * JPA entity that records one event for a branch: the user behind it, the time, its type, a name,
 * free text, a discuss flag and the id of the record the event concerns. None of the fields is set
 * by default, so every row is filled in by its creator.
 */
package ru.cyneza.geo.models;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Record of an event (news, comment, offer) in a branch's event log.
 */
@Entity
public class EventLog extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private boolean discuss;

	/**
	 * TIMESTAMP keeps the time of day along with the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date date;

	/**
	 * Kept as a plain number rather than a relation, so the database enforces no link to the
	 * record it names.
	 */
	private Long eventId;

	/**
	 * Stored by constant name, so reordering the EventLogType constants leaves saved rows valid,
	 * but renaming a constant does not.
	 */
	@Enumerated(EnumType.STRING)
	private EventLogType eventType;

	@ManyToOne
	private User user;

	@ManyToOne
	private RSBranch branch;

	/**
	 * Mapped as a LOB with Hibernate's TextType, so the text has no short varchar limit.
	 */
	@Lob
	@Type(type = "org.hibernate.type.TextType")
	private String text;

	private String name;

	public boolean isDiscuss() {
		return discuss;
	}

	public void setDiscuss(boolean discuss) {
		this.discuss = discuss;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Long getEventId() {
		return eventId;
	}

	public void setEventId(Long eventId) {
		this.eventId = eventId;
	}

	public EventLogType getEventType() {
		return eventType;
	}

	public void setEventType(EventLogType eventType) {
		this.eventType = eventType;
	}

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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
