/*
 * Renders a subject's comments as an indented tree and handles posting, replying, voting,
 * reporting and image upload for it. The tree is built once per component instance: the subject's
 * comments are sorted by date, the roots are kept, and children are walked depth-first through the
 * comment DAO. Two forms post either a top-level comment or a reply. Both forms pass a captcha
 * check for visitors who are not logged in, and both return the comment zone so it is re-rendered
 * in place.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.dalbeno.annotations.Transactional;
import com.googlecode.melnetec.utils.HttpException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.RenderSupport;
import org.apache.tapestry5.StreamResponse;
import org.apache.tapestry5.annotations.Cached;
import org.apache.tapestry5.annotations.Component;
import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.InjectComponent;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.corelib.components.Form;
import org.apache.tapestry5.corelib.components.Zone;
import org.apache.tapestry5.ioc.Messages;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.upload.services.MultipartDecoder;

import ru.cyneza.geo.dao.dalbeno.CommentDao;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;
import ru.cyneza.geo.services.CommentService;
import ru.cyneza.geo.services.UserService;
import ru.cyneza.geo.services.impl.ShareImageService;
import ru.cyneza.geo.web.utils.CommentNode;
import ru.cyneza.geo.web.utils.PageUtils;

@IncludeJavaScriptLibrary({ "classpath:js/tremoting.js" })
public class CommentsTree {

	@Parameter(allowNull = false, required = true)
	private Commentable subject;

	@Parameter("false")
	@Property
	private boolean richEditor;

	@Resource
	private DaoManager daoManager;

	@Resource
	private CommentService commentService;

	@Resource
	private UserService userService;

	private List<CommentNode> commentNodes;

	@Property
	private CommentNode node;

	private String commentText;

	private Long parentCommentId;

	@Property
	private String anonAuthor;

	@Inject
	private RenderSupport renderSupport;

	@Inject
	@Property
	private ComponentResources resources;

	@Inject
	@Property
	private Request request;

	@Inject
	private MultipartDecoder multipartDecoder;

	@Resource
	private ShareImageService shareImageService;

	@InjectComponent
	private Form responseToComment;
	@InjectComponent
	private Form response;

	@Property
	@Persist
	private boolean kaptcha;

	@Inject
	private Messages messages;

	// When the rich editor is on, starts the client-side editor with fixed element ids and this
	// component's upload event link, then runs the rich-mode setup script.
	public void setupRender() {
		if (richEditor) {
			renderSupport.addScript(
					"new zapa.editor.RichEditor('%s', '%s', '%s', '%s').start();",
					"commentText1", "editMe1", "toolbar1",
					resources.createEventLink("upload"));
			renderSupport.addScript("zapa.comtreeInitReach();");
		}
	}

	// Cached, so repeated reads reuse the first link built.
	@Cached
	public String getUploadLink() {
		return resources.createEventLink("upload").toString();
	}

	// Passes the "url" request parameter and the multipart "file" part to the shared image service
	// helper and sends back the stream it builds.
	public StreamResponse onUpload() {
		return PageUtils.uploadShareImage(request.getParameter("url"),
				multipartDecoder.getFileUpload("file"), shareImageService);
	}

	public String context() {
		return request.getContextPath();
	}

	public User getUser() {
		return userService.getCurrentUser();
	}

	@Component
	private Zone commentZone;

	public boolean isAnonymouse() {
		return node.getComment().getUser() == null;
	}

	public String getUsernameForComment() {
		Comment comment = node.getComment();
		User user = comment.getUser();
		if (user != null) {
			return user.getPageDisplayName();
		}
		return comment.getAnonAuthor() == null ? "Anonymouse" : comment
				.getAnonAuthor() + " (анонимно)";
	}

	// On a failed captcha, remembers the reply's parent comment id (context value 0), so
	// getResponseToDisplayStyle keeps that reply form open when the zone re-renders.
	public Zone onValidateFormFromResponseToComment(EventContext eventContext) {
		Zone result = checkCaptcha(responseToComment);
		if (result != null) {
			commentWithError = eventContext.get(Long.class, 0);
		}
		return result;
	}

	public Zone onValidateFormFromResponse() {
		return checkCaptcha(response);
	}

	// Records an error only for a visitor with no current user whose persisted kaptcha flag is
	// false. The recorded error keeps the success handler from running, and the returned zone is
	// re-rendered to show it.
	private Zone checkCaptcha(Form form) {
		if (getUser() == null && !kaptcha) {
			form.recordError(messages.get("captcha.error"));
			return commentZone;
		}
		return null;
	}

	public boolean isResponseError() {
		return response.getHasErrors();
	}

	public boolean isResponseToCommentError() {
		return responseToComment.getHasErrors();
	}

	// Creates a reply under the comment whose id came in the form context, then clears the text so
	// the re-rendered zone shows an empty form.
	@Transactional
	public Zone onSuccessFromResponseToComment(Long commentId) {
		commentService.createComment(commentText, getUser(), anonAuthor,
				commentId, subject);
		nullifyComponent();
		return commentZone;
	}

	private void nullifyComponent() {
		this.commentText = null;
	}

	// Works like a reply but passes a null parent, which makes a top-level comment.
	@Transactional
	public Zone onSuccessFromResponse() {
		commentService.createComment(commentText, getUser(), anonAuthor, null,
				subject);
		nullifyComponent();
		return commentZone;
	}

	// Built once per instance and reused on later reads. Root comments are sorted by creation
	// date, oldest first, while children keep DAO order. For example, with roots A and D, where A
	// has child B and B has child C, the list is A(0), B(1), C(2), D(0).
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

	// Appends each comment before recursing into its children, so replies directly follow their
	// parent. Recursion stops at comments that have no children.
	public void evalCommentNodes(List<CommentNode> result, int level,
			List<Comment> branch) {
		for (Comment comment : branch) {
			result.add(new CommentNode(comment, level));
			List<Comment> comments = daoManager.getDao(CommentDao.class)
					.findChildren(comment.getRealClass(), comment.getId());
			if (comments.size() != 0) {
				evalCommentNodes(result, level + 1, comments);
			}
		}
	}

	// The indent is 40 per level, so a level-2 reply gets 80.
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

	// Handles the report event. Both the url and id request parameters must be non-empty, or a 404
	// is raised. An id that is not a number makes parseLong throw.
	@Transactional
	void onReport() {
		String url = request.getParameter("url");
		String idString = request.getParameter("id");
		if (StringUtils.isEmpty(url) || StringUtils.isEmpty(idString)) {
			throw new HttpException(404);
		}
		Long id = Long.parseLong(idString);
		commentService.complain(subject, id, url, getUser());
	}

	public String getReportLink() {
		return resources.createEventLink("report").toURI();
	}

	public String getPageUrl() {
		return request.getContextPath() + request.getPath();
	}

	// Id of the comment whose reply form failed validation. It is null when none failed, which
	// keeps every reply form hidden.
	private Long commentWithError;

	public String getResponseToDisplayStyle() {
		return node.getComment().getId().equals(commentWithError) ? ""
				: "display:none;";
	}

}
