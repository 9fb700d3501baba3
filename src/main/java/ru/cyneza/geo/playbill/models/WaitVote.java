package ru.cyneza.geo.playbill.models;

import java.util.List;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * "I will go" / "I won't go" vote for a subject.
 */
@Entity
public abstract class WaitVote extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private boolean up;

	public boolean isUp() {
		return up;
	}

	public void setUp(boolean up) {
		this.up = up;
	}

	/**
	 * Each subclass maps its own subject.
	 */
	public abstract WaitRated getSubject();

	public abstract void setSubject(WaitRated subject);

	/**
	 * Records an "I will go" vote: the vote is tied to the subject and added to its votes.
	 */
	public static void up(WaitVote vote, WaitRated subject) {
		add(vote, subject, true);
	}

	/**
	 * Records an "I won't go" vote.
	 */
	public static void down(WaitVote vote, WaitRated subject) {
		add(vote, subject, false);
	}

	/**
	 * The cast is unchecked; a list of a narrower vote type would still accept the add.
	 */
	@SuppressWarnings("unchecked")
	private static void add(WaitVote vote, WaitRated subject, boolean up) {
		vote.setUp(up);
		// Sets both sides, the vote's subject and the subject's list, so they match before any
		// save.
		vote.setSubject(subject);
		((List<WaitVote>) subject.getWaitVotes()).add(vote);
	}
}
