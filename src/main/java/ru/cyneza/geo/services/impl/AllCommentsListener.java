/*
 * Sends a mail notification when a comment replies to another comment. addComment loads the parent
 * comment using the reply's class and parentId. sendMessageOnMail then renders a subject and a
 * body from two FreeMarker templates, using the parent author's login and both comments, and
 * queues the result through the mail render service. Top-level comments, and parent authors
 * without a stored e-mail, produce no mail.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.CollectionFactory;
import com.googlecode.telvelix.dao.DaoManager;

import java.util.Map;

import ru.cyneza.geo.ftl.FtlRendererV2;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;
import ru.cyneza.geo.services.CommentListener;
import ru.cyneza.geo.services.MailRenderService;

public class AllCommentsListener implements CommentListener {

	private final MailRenderService mailRenderService;
	private final DaoManager daoManager;
	private final FtlRendererV2 ftlRenderer;

	public AllCommentsListener(MailRenderService mailRenderService, DaoManager daoManager, FtlRendererV2 ftlRenderer) {
		this.mailRenderService = mailRenderService;
		this.daoManager = daoManager;
		this.ftlRenderer = ftlRenderer;
	}

	@Override
	public void addComment(Commentable entity, Comment comment) {
		// для каждого комментария с parentId != null отсылаем почту автору родительского комментария
		if (comment.getParentId() != null) {
			// The parent is looked up in the same comment class as the reply.
			Comment lastComment = daoManager.getGenericDao().findById(comment.getClass(), comment.getParentId());
			sendMessageOnMail(lastComment.getUser(), lastComment, comment);
		}
	}

	private void sendMessageOnMail(User user, Comment lastComment,
			Comment response) {
		Map<String, Object> model = CollectionFactory.newMap();
		// Parent comments with no user, and users with no contact record, are skipped without a
		// mail.
		if (user != null && user.getPerson().getPersonContact() != null) {
			String email = user.getPerson().getPersonContact().getEmail();
			if (email != null) {
				model.put("login", user.getLogin());
				model.put("lastComment", lastComment);
				model.put("response", response);
				// Both templates get the same model: login, lastComment (the parent) and response
				// (the new reply).
				String subject = ftlRenderer.process(model, "classpath:/templates/freemarker/comment-response-mail-subject");
				String body = ftlRenderer.process(model, "classpath:/templates/freemarker/comment-response-mail-body");

				mailRenderService.addMail(subject, body, email);
			}
		}
	}
}
