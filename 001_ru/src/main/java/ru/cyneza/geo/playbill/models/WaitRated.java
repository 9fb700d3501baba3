package ru.cyneza.geo.playbill.models;

import java.util.List;

public interface WaitRated {

	int getWaitUpCount();

	int getWaitDownCount();

	int getWaitVoteCount();

	int getWaitRating();

	void waitUp();

	void waitDown();

	List<? extends WaitVote> getWaitVotes();
}
