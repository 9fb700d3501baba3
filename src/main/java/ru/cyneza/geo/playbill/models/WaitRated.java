package ru.cyneza.geo.playbill.models;

import java.util.List;

/**
 * Subject that users say they will or will not go to.
 */
public interface WaitRated {

	int getWaitUpCount();

	int getWaitDownCount();

	int getWaitVoteCount();

	int getWaitRating();

	void waitUp();

	void waitDown();

	/**
	 * WaitVote.add casts this list and adds to it, so it must be modifiable and accept any
	 * WaitVote.
	 */
	List<? extends WaitVote> getWaitVotes();
}
