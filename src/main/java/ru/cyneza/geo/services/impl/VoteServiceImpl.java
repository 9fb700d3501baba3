/*
 * Adds a mark with the given author and value to a markable, has it re-evaluate its rating, and
 * saves the mark, all between one begin and commit on the server DAO manager.
 */
package ru.cyneza.geo.services.impl;

import ru.cyneza.geo.dao.DaoManagerServer;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.social.Mark;
import ru.cyneza.geo.models.social.Markable;
import ru.cyneza.geo.services.VoteService;

public class VoteServiceImpl implements VoteService {
	private DaoManagerServer daoManager;
	
	@Override
	public void vote(User user, int value, Markable markable) {
		getDaoManager().begin();
		Mark mark = new Mark();
		mark.setAuthor(user);
		mark.setValue(value);
		markable.getMarks().add(mark);
		// This runs after the add, so the new mark counts in the rating.
		markable.evaluateRating();
		getDaoManager().save(mark);
		getDaoManager().commit();		
	}

	public void setDaoManager(DaoManagerServer daoManager) {
		this.daoManager = daoManager;
	}

	public DaoManagerServer getDaoManager() {
		return daoManager;
	}

	

}
