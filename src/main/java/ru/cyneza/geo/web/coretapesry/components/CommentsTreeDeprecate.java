/*
 * A deprecated comment component that posts top-level comments and replies and forwards votes to
 * the comment service. Every call passes the user from getUser, which returns null. The node list
 * it builds holds only the subject's root comments, sorted by creation date, all at level 0.
 */
package ru.cyneza.geo.web.coretapesry.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Resource;

import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

import ru.cyneza.geo.dao.DaoManagerServer;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;
import ru.cyneza.geo.services.CommentService;
import ru.cyneza.geo.web.utils.CommentNode;

@Deprecated
public class CommentsTreeDeprecate {

	@Parameter
	private Commentable subject;

	@Resource
	private CommentService commentService;

	@Resource
	private DaoManagerServer daoManager;

	private List<CommentNode> commentNodes;

	@Property
	private CommentNode node;

	@Property
	private String anonAuthor;

	private String commentText;

	private Long parentCommentId;

	private User getUser() {
		return null;
	}

	/**
	 * Takes the parent comment id from context value 0 and posts the reply with the current
	 * comment text and anonymous author name.
	 */
	public void onActionFromResponseToComment(EventContext eventContext) {
		Long commentId = eventContext.get(Long.class, 0);
		commentService.createComment(commentText, getUser(), anonAuthor,
				commentId, subject);
	}

	public void onActionFromResponse(EventContext eventContext) {
		commentService.createComment(commentText, getUser(), anonAuthor, null,
				subject);
	}

	/**
	 * Built once per instance, so later reads return the same list even if the subject's comments
	 * change.
	 */
	public List<CommentNode> getCommentNodes() {
		if (commentNodes == null) {
			commentNodes = new ArrayList<CommentNode>();
			List<Comment> rootComments = new ArrayList<Comment>();

			Comparator<Comment> byDateComparator = new Comparator<Comment>() {

				public int compare(Comment o1, Comment o2) {
					return o1.getCreatedAt().after(o2.getCreatedAt()) ? 1 : -1;
				}
			};

			List<Comment> sortedByDateComments = new ArrayList<Comment>(
					subject.getComments());
			Collections.sort(sortedByDateComments, byDateComparator);

			for (Comment comment : sortedByDateComments) {
				if (comment.isRoot()) {
					rootComments.add(comment);
				}
			}
			evalCommentNodes(commentNodes, 0, rootComments);
		}
		return commentNodes;
	}

	public void onActionFromVoteUpComment(long commentId) {
		commentService.voteUp(subject.getCommentClass(), commentId, getUser());
	}

	public void onActionFromVoteDownComment(long commentId) {
		commentService
				.voteDown(subject.getCommentClass(), commentId, getUser());
	}

	/**
	 * Adds one node per comment at the given level without looking up children. When called from
	 * getCommentNodes, no node goes deeper than level 0.
	 */
	public void evalCommentNodes(List<CommentNode> result, int level,
			List<Comment> branch) {
		for (Comment comment : branch) {
			result.add(new CommentNode(comment, level));
		}
	}

	/**
	 * The indent is 40 per level; with every node here at level 0, the result is 0.
	 */
	public int getLevelPadding() {
		return node.getLevel() * 40;
	}

	public void setParentCommentId(Long parentCommentId) {
		this.parentCommentId = parentCommentId;
	}

	public Long getParentCommentId() {
		return parentCommentId;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	public String getCommentText() {
		return this.commentText;
	}
}
