/*
 * Creates comments on commentable entities, saves them, then tells every registered listener about
 * each new comment. The shorter createComment overloads pass null for the missing author,
 * anonymous name or parent id and all end in the five-argument form. Listeners are added through
 * setListeners, removed one at a time, and called in the order they were added, synchronously,
 * after the save. Complaints are stored as CommentComplaint rows that carry the comment entity's
 * simple class name; the vote methods do nothing.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.CommentComplaint;
import ru.cyneza.geo.models.social.Commentable;
import ru.cyneza.geo.services.CommentListener;
import ru.cyneza.geo.services.CommentService;

@Deprecated
public class CommentServiceImpl implements CommentService {

	private DaoManager daoManager;

	private List<CommentListener> listeners = new ArrayList<CommentListener>();

	public CommentServiceImpl(DaoManager daoManager) {
	    this.daoManager = daoManager;
    }

	@Override
	public Comment createComment(String text, Commentable entity) {
		// Anonymous comment with no author name and no parent.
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

		// The entity supplies the concrete comment instance, so each Commentable decides which
		// comment class is used.
		Comment comment = entity.newComment();
		comment.setText(text);
		comment.setUser(user);
		// ownerId is the parent comment's id; a non-null value is what makes reply listeners act.
		comment.setParentId(ownerId);
		comment.setCreatedAt(new Date());
		// The anonymous name is kept only when there is no user; with a user it is dropped.
		if (user == null) {
			comment.setAnonAuthor(anonAuthor);
		}
		daoManager.getGenericDao().save(comment);

		// Runs after the save, so listeners see a saved comment. An exception from a listener
		// reaches the caller even though the comment is already saved.
		fireCreate(entity, comment);
		return comment;
	}

	private void fireCreate(Commentable entity, Comment comment) {
	   for(CommentListener l: listeners) {
		   l.addComment(entity, comment);
	   }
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

	@Override
	public void removeListener(CommentListener listener) {
		if(listener == null) {
			throw new IllegalArgumentException();
		}
		// List.remove drops only the first equal entry.
		listeners.remove(listener);
	}

	@Override
	public void setListeners(Set<CommentListener> listeners) {
		// Appends to the current listeners rather than replacing them. A null element throws, and
		// set elements iterated before it stay added.
		for(CommentListener l: listeners) {
			if(l == null) {
				throw new IllegalArgumentException();
			}
			this.listeners.add(l);
		}
		
	}

	@Override
	public void complain(Commentable subject, Long id, String url, User user) {
		CommentComplaint complaint = new CommentComplaint();
		complaint.setUser(user);
		complaint.setCommentId(id);
        	complaint.setUrl(url);
		// An empty text marks a complaint with no reason; the other overload stores the given
		// text.
		complaint.setComplaint("");
		// The simple class name of the comment class records which comment entity the id belongs
		// to.
		complaint.setCommentEntity(subject.getCommentClass().getSimpleName());
		daoManager.getGenericDao().save(complaint);
	}

	@Override
	public void complain(Commentable subject, Long id, String url, String complainttxt, User user) {
		CommentComplaint complaint = new CommentComplaint();
		complaint.setUser(user);
		complaint.setCommentId(id);
        	complaint.setUrl(url);
		complaint.setComplaint(complainttxt);
		complaint.setCommentEntity(subject.getCommentClass().getSimpleName());
		daoManager.getGenericDao().save(complaint);
	}
	
	

}
