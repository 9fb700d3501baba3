/*
 * Records a vote on a votable subject and returns the subject's recalculated rating. voteUp and
 * voteDown pass a power of 1 or -1 to vote. vote builds a vote of the subject's own vote class,
 * links it to subject and user, adds it to the subject's votes, saves it between begin and commit
 * on the DAO manager, and then asks the calculation service for the rating. Collaborators come
 * from the three-argument constructor or from the setters after the no-argument one.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.dalbeno.annotations.Transactional;
import com.googlecode.dalbeno.rules.Checker;

import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.social2.Votable;
import ru.cyneza.geo.models.social2.Vote;
import ru.cyneza.geo.services.VoteCalculationService;
import ru.cyneza.geo.services.VoteService2;
import ru.cyneza.utils.ReflectionUtils;

public class VoteService2Impl implements VoteService2 {
	private DaoManager daoManager;
	private VoteCalculationService voteCalculationService;
	private Checker checker;
	
	public VoteService2Impl() {}
	
	public VoteService2Impl(DaoManager daoManager, VoteCalculationService voteCalculationService, Checker checker) {
		super();
		this.daoManager = daoManager;
		this.voteCalculationService = voteCalculationService;
		this.checker = checker;
	}

	@Override
	@Transactional(nested = false)
	public int voteUp(Votable<?> subject, User user) {
		return vote(subject, user, 1);
	}

	@Override
	@Transactional(nested = false)
	public int voteDown(Votable<?> subject, User user) {
		return vote(subject, user, -1);
	}
	
	/**
	 * The power is stored as given, with no range check, so callers other than voteUp and voteDown
	 * may record any weight.
	 */
	@Override
	public int vote(Votable<?> subject, User user, int power) {
		// The vote class comes from the subject, so each votable type picks its own vote entity,
		// which is then made by reflection.
		Vote vote = ReflectionUtils.newInstance(subject.getVoteClass());
		vote.setSubject(subject);
		vote.setUser(user);
		vote.setValue(power);
		// The vote joins the subject's in-memory collection as well as being saved, so the subject
		// already holds it when the rating is computed.
		subject.getVotes().add(vote);
		getDaoManager().begin();
		getDaoManager().getGenericDao().save(vote);
		getDaoManager().commit();
		// The rating is computed only after the commit, so a rating for a voteUp call counts the
		// new +1 vote.
		return getVoteCalculationService().calculateRating(subject);
	}

	public void setDaoManager(DaoManager daoManager) {
		this.daoManager = daoManager;
	}

	public DaoManager getDaoManager() {
		return daoManager;
	}
	
	public void setVoteCalculationService(VoteCalculationService voteCalculationService) {
		this.voteCalculationService = voteCalculationService;
	}

	public VoteCalculationService getVoteCalculationService() {
		return voteCalculationService;
	}

	public void setChecker(Checker checker) {
		this.checker = checker;
	}

	public Checker getChecker() {
		return checker;
	}
	

}
