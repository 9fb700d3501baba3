/*
 * Comment service that saves new comments through a DaoManagerServer given by setter, wrapping
 * each save in an explicit begin and commit. The overloads narrow to the five-argument
 * createComment as in the other implementation, but here no creation date is set and no listeners
 * are notified. Both listener methods throw RuntimeException, complaints and votes do nothing, and
 * the VoteService is only stored and returned.
 */
package ru.cyneza.geo.services.impl;

import java.util.Set;

import ru.cyneza.geo.dao.DaoManagerServer;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;
import ru.cyneza.geo.services.CommentListener;
import ru.cyneza.geo.services.CommentService;
import ru.cyneza.geo.services.VoteService;

public class CommentServiceImplDeprecate implements CommentService {

	/**
	 * Must be set through setDaoManager before createComment, since getDaoManager() returns this
	 * field.
	 */
	private DaoManagerServer daoManager;

	@Override
	public Comment createComment(String text, Commentable entity) {
		return createComment(text, null, null, entity);
	}

	@Override
	public Comment createComment(String text, User user, Commentable entity) {
		return createComment(text, user, null, entity);
	}

	public Comment createComment(String text, User user, Long ownerId,
			Commentable entity) {
		return createComment(text, user, null, ownerId, entity);
	}

	@Override
	public Comment createComment(String text, User user, String anonAuthor,
			Long ownerId, Commentable entity) {

		// The transaction opens before the entity builds the comment; if save throws, the
		// exception leaves before commit.
		getDaoManager().begin();

		Comment comment = entity.newComment();
		comment.setText(text);
		comment.setUser(user);
		comment.setParentId(ownerId);
		// The anonymous name is kept only for comments without a user.
		if (user == null) {
			comment.setAnonAuthor(anonAuthor);
		}
		getDaoManager().save(comment);

		getDaoManager().commit();
		return comment;
	}

	@Override
	public void voteUp(Class<? extends Comment> commentClass, long commentId, User user) {
	}

	@Override
	public void voteDown(Class<? extends Comment> commentClass, long commentId, User user) {
		
	}

	@Override
	public void voteUp(Comment comment, User user) {
	}

	@Override
	public void voteDown(Comment comment, User user) {
	}

	public void setDaoManager(DaoManagerServer daoManager) {
		this.daoManager = daoManager;
	}

	public DaoManagerServer getDaoManager() {
		return daoManager;
	}

	private VoteService voteService;

	public void setVoteService(VoteService voteService) {
		this.voteService = voteService;
	}

	public VoteService getVoteService() {
		return voteService;
	}

	@Override
	public void removeListener(CommentListener listener) {
		// Listeners are not supported here; both listener methods throw.
		throw new RuntimeException();
	}

	@Override
	public void setListeners(Set<CommentListener> listeners) {
		throw new RuntimeException();
	}

	@Override
	public void complain(Commentable subject, Long id, String url, User user) {
		
	}

	@Override
	public void complain(Commentable subject, Long id, String url, String complainttxt, User user) {
		
	}
}
