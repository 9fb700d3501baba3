/*
 * Shows the comments of a Commentable subject, either as an indented tree or as a short list of
 * the newest comments, and serves AJAX events for replies, complaints, captcha refresh and polling
 * for unread comments. Templates read getCommentNodes, which flattens root comments and their
 * descendants depth-first into CommentNode entries that carry a level. Each stored or newly
 * created comment is rendered by renderNode through one FreeMarker template, which receives this
 * component as "helper" so it can call the formatting methods below. Anonymous replies need a
 * captcha: onUpdateKaptcha stores encrypted text in the session, the image event decrypts it to
 * draw the picture, and checkKaptcha compares it and then clears it. Polling keeps a per-user
 * last-view time in a CommentViewLog.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.filter.DefaultFilter;
import com.googlecode.dalbeno.annotations.Transactional;
import com.googlecode.dalbeno.log.LoggerFactory;
import com.googlecode.melnetec.utils.HttpException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import javax.annotation.Resource;
import javax.imageio.ImageIO;

import org.apache.commons.lang.StringUtils;
import org.apache.tapestry5.Asset;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.StreamResponse;
import org.apache.tapestry5.annotations.Cached;
import org.apache.tapestry5.annotations.IncludeStylesheet;
import org.apache.tapestry5.annotations.OnEvent;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Path;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.json.JSONArray;
import org.apache.tapestry5.json.JSONObject;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.Session;
import org.chenillekit.tapestry.core.utils.JPEGInline;
import org.slf4j.Logger;

import ru.cyneza.geo.dao.dalbeno.CommentDao;
import ru.cyneza.geo.ftl.FtlRendererV2;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.CommentViewLog;
import ru.cyneza.geo.models.social.Commentable;
import ru.cyneza.geo.services.CommentService;
import ru.cyneza.geo.services.DateService;
import ru.cyneza.geo.services.ImageService;
import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.geo.services.UserService;
import ru.cyneza.geo.web.closure.IncludeClosureJavaScript;
import ru.cyneza.geo.web.coretapesry.JSONStreamResponse;
import ru.cyneza.geo.web.coretapesry.services.CoreKaptchaProducer;
import ru.cyneza.geo.web.utils.CommentNode;
import ru.cyneza.utils.CryptoUtils;
import ru.cyneza.utils.EncodingUtils;
import ru.cyneza.utils.IO;

@IncludeClosureJavaScript(value = {"rs.zapa.CommentTreeV3"})
@IncludeStylesheet({"classpath:js/closure/goog/css/dialog.css"})
public class CommentsTreeV3 {

    // Used by getRejectedReason when a removal reason is present; %s receives the reason text.
    private static final String COMMENT_DELETED_BY_REASON = "Комментарий удален по причине: %s";
    private static final String COMMENT_DELETED = "Комментарий удален";
    private final static Logger logger = LoggerFactory.make();
    private static final String ALGORITHM_NAME = "DES";
    private static final String EVENT_NAME = "kaptchaEvent";
    private static final long PSWD_SEAD = 3955;
    // Caps the parent hops counted by findLevel, so a depth reported for polled comments never
    // exceeds 10.
    private static final int MAX_LEVELS = 10;
    // Generated once when the class loads and shared by all instances, so a captcha token only
    // decrypts within the same running JVM; getKey hands out copies.
    private static final byte[] KEY = newKey();
    // Holds the encrypted captcha text last issued by onUpdateKaptcha; checkKaptcha clears it
    // after a correct answer, so one captcha passes only once.
    private static final String KAPTCHA_SESSION_KEY = "commentsTreeV3.kaptchaText";

    @Parameter
    @Property
    private Commentable subject;

    // Number of newest comments returned by getComments; the default 0 makes isLimited false.
    @Parameter(value = "0")
    private int limit;

    @Parameter
    @Property
    private String urlComments;

    @Resource
    private DaoManager daoManager;

    @Resource
    private CommentService commentService;

    @Resource
    private UserService userService;

    // Built on first call to getCommentNodes and reused after that.
    private List<CommentNode> commentNodes;

    @Property
    private CommentNode node;

    @Property
    private Comment comment;

    private Long parentCommentId;

    @Inject
    @Property
    private ComponentResources resources;

    @Inject
    @Property
    private Request request;

    // getResponseToDisplayStyle leaves the reply form of the comment with this id visible.
    private Long commentWithError;

    @Inject
    private FtlRendererV2 ftlRenderer;

    @Inject
    @Path("classpath:portal/images/anonymus.png")
    private Asset noPhotoImg;

    @Inject
    private PortalConstants portalConstants;

    @Inject
    private CoreKaptchaProducer coreKaptchaProducer;

    @Property
    private Comment varComment;

    @Resource
    private DateService dateService;

    @Resource
    private ImageService avatarImageService;

    // Orders by creation time, oldest first, for both the tree roots and the limited list.
    private Comparator<Comment> byDateComparator = new Comparator<Comment>() {

        @Override
        public int compare(Comment o1, Comment o2) {
            return o1.getCreatedAt().after(o2.getCreatedAt()) ? 1 : -1;
        }
    };

    // Tapestry caches the result, so repeated template calls reuse one link.
    @Cached
    public String getUploadLink() {
        return resources.createEventLink("upload").toString();
    }

    public String context() {
        return request.getContextPath();
    }

    public User getUser() {
        return userService.getCurrentUser();
    }

    public boolean isAnonymouse() {
        return userService.getCurrentUser() == null;
    }

    public String usernameForComment(Comment commentToAuthor) {
        User user = commentToAuthor.getUser();
        if (user != null) {
            return user.getPageDisplayName();
        }
        // A registered user's display name wins. Otherwise the anonymous author's name gets a
        // marker suffix, and a fixed placeholder is used when no name was given.
        return commentToAuthor.getAnonAuthor() == null ? "Anonymouse" : commentToAuthor.getAnonAuthor() + " (анонимно)";
    }

    public String noPhotoURL() {
        return noPhotoImg.toClientURL();
    }

    public String profileURL(User user) {
        return IO.combinePaths("http://portal.example" + portalConstants.getProfileLink(), user.getId().toString(), '/');
    }

    public String avatarURL(User user) {
        String url = avatarImageService.getURL(user.getPerson().getId(), "small");
        // An ImageService URL ending in "unknown" means no stored avatar, so the bundled
        // placeholder image is used instead.
        if (url.endsWith("unknown")) {
            return noPhotoURL();
        } else {
            return url;
        }
    }

    // Only root comments are collected here; replies are reached through evalCommentNodes, which
    // loads them from CommentDao.
    public List<CommentNode> getCommentNodes() {
        if (commentNodes == null) {
            commentNodes = new ArrayList<CommentNode>();
            List<Comment> rootComments = new ArrayList<Comment>();
            // Sorts a copy so that the subject's own comment collection keeps its order.
            List<Comment> sortedByDateComments = new ArrayList<Comment>(subject.getComments());
            Collections.sort(sortedByDateComments, byDateComparator);
            for (Comment comment : sortedByDateComments) {
                if (comment.isRoot()) {
                    rootComments.add(comment);
                }
            }
            // Roots keep date order; children keep the order in which CommentDao.findChildren
            // returns them.
            evalCommentNodes(commentNodes, 0, rootComments);
        }
        return commentNodes;
    }

    // Depth-first: each comment is followed at once by its whole subtree one level deeper. For
    // root A with reply B, B with reply C, and a second root D, the result is A0, B1, C2, D0. Each
    // comment costs one findChildren query.
    public void evalCommentNodes(List<CommentNode> result, int level, List<Comment> branch) {
        for (Comment comment : branch) {
            result.add(new CommentNode(comment, level));
            List<Comment> comments = daoManager.getDao(CommentDao.class).findChildren(comment.getRealClass(), comment.getId());
            if (comments.size() != 0) {
                evalCommentNodes(result, level + 1, comments);
            }
        }
    }

    public int getLevelPadding() {
        // Indent of 20 pixels per level plus one step: level 0 gives 20, level 2 gives 60. Needs
        // node to be set by the template loop.
        return (node.getLevel() + 1) * 20;
    }

    public void setParentCommentId(Long parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public Long getParentCommentId() {
        return parentCommentId;
    }

    @Transactional
    void onReport() {
        String url = request.getParameter("url");
        String idString = request.getParameter("id");
        String complaintText = request.getParameter("complaintText");
        if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(idString)) {
            Long id = Long.parseLong(idString);
            commentService.complain(subject, id, url, complaintText, this.getUser());
            return;
        }
        throw new HttpException(404);
    }

    public String getReportURL() {
        return resources.createEventLink("report").toURI();
    }

    public String getPageURL() {
        return request.getContextPath() + request.getPath();
    }

    public String getResponseToDisplayStyle() {
        // An empty style shows the form; any other comment gets display:none.
        return node.getComment().getId().equals(commentWithError) ? "" : "display:none;";
    }

    public String getResponseURL() {
        return resources.createEventLink("response").toURI();
    }

    @Transactional
    public StreamResponse onResponse() {
        // Registered users skip the captcha; anonymous posters must pass checkKaptcha before
        // anything is read or saved.
        if (isAnonymouse() && (!checkKaptcha())) {
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("success", false);
            jsonResult.put("errors", resources.getMessages().get("kaptcha.error"));
            return new JSONStreamResponse(jsonResult);
        }
        String anonAuthor = request.getParameter("anonAuthor");
        Long commentId = null;
        String commentParameter = request.getParameter("commentId");
        // Without commentId, null is passed to createComment as the parent.
        if (commentParameter != null) {
            commentId = Long.parseLong(commentParameter);
        }
        String commentText = request.getParameter("text");
        if (StringUtils.isEmpty(commentText)) {
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("success", false);
            jsonResult.put("errors", "Комментарий не может быть пустым.");
            return new JSONStreamResponse(jsonResult);
        }
        String levelParameter = request.getParameter("level");
        Integer level = null;
        if (levelParameter != null) {
            level = Integer.parseInt(levelParameter);
        }
        Comment comment = commentService.createComment(commentText, getUser(), anonAuthor, commentId, subject);
        JSONObject jsonResult = new JSONObject();
        jsonResult.put("success", true);
        // The new node is one level below the level the client sent, or level 0 without it; a
        // reply under a level-1 comment renders at level 2.
        jsonResult.put("html", renderNode(comment, level == null ? 0 : level + 1));
        jsonResult.put("parentId", comment.getParentId());
        jsonResult.put("id", comment.getId());
        return new JSONStreamResponse(jsonResult);
    }

    /**
     * Checks that the entered captcha value matches the captcha last issued to this session; a
     * correct answer uses that captcha up.
     *
     * @return true if text entered correctly, false otherwise
     */
    private boolean checkKaptcha() {
        String kaptchaValue = request.getParameter("kaptchaValue");
        String encryptedText = request.getParameter("kaptchaText");
        // getSession(false) does not create a session; without one no captcha was issued, so the
        // check fails.
        Session session = request.getSession(false);
        if (session == null) {
            return false;
        }
        Object issuedText = session.getAttribute(KAPTCHA_SESSION_KEY);
        // The posted token must equal the one stored in the session, and encrypting the typed
        // answer must yield that same token. The comparison relies on encrypt giving equal output
        // for equal text under the shared key.
        if ((encryptedText != null) && (kaptchaValue != null) && encryptedText.equals(issuedText)
                && encryptedText.equals(encrypt(kaptchaValue))) {
            session.setAttribute(KAPTCHA_SESSION_KEY, null);
            return true;
        }
        return false;
    }


    public String getUpdateKaptchaURL() {
        return resources.createEventLink("updateKaptcha").toURI();
    }

    // Issues a new captcha and creates the session if needed. The client gets the image URL, which
    // carries the token as event context, and the token itself, which it must send back as
    // kaptchaText.
    public StreamResponse onUpdateKaptcha() {
        JSONObject jsonResult = new JSONObject();
        String text = coreKaptchaProducer.createText();
        String encryptedText = encrypt(text);
        request.getSession(true).setAttribute(KAPTCHA_SESSION_KEY, encryptedText);
        jsonResult.put("imageURL", resources.createEventLink(EVENT_NAME, encryptedText).toAbsoluteURI());
        jsonResult.put("text", encryptedText);
        return new JSONStreamResponse(jsonResult);
    }

    // The template name has no extension; FtlRendererV2 resolves it. "helper" lets the template
    // call this component's public methods.
    private String renderNode(Comment comment, int level) {
        Map<String, Object> model = Maps.newHashMap();
        model.put("comment", comment);
        model.put("level", level);
        model.put("helper", this);
        return ftlRenderer.process(model, "classpath:/templates/freemarker/CommentsTreeNodeV3");
    }

    // Renders the node currently set by the template's loop over getCommentNodes.
    public String getCommentNode() {
        return renderNode(node.getComment(), node.getLevel());
    }

    public String getCheckNewCommentsURL() {
        return resources.createEventLink("checkNewCommentsURL").toURI();
    }

    @Transactional
    public StreamResponse onCheckNewCommentsURL() {
        User user = userService.getCurrentUser();
        List<Comment> notRead = Lists.newArrayList();
        if ((user != null) && (subject != null)) {
            String clazz = subject.getClass().getSimpleName();
            Long id = subject.getId();
            CommentViewLog log;
            // The log is keyed by the subject's simple class name, the subject id (stored as
            // commentId) and the user; only the first match is used.
            List<CommentViewLog> list = daoManager.getGenericDao().findAll(CommentViewLog.class, new DefaultFilter().eq("clazz", clazz).eq("commentId", id).eq("user", user));
            if (list.size() > 0) {
                log = list.get(0);
            } else {
                log = new CommentViewLog();
                log.setClazz(clazz);
                log.setCommentId(id);
                log.setUser(user);
                // A new log starts at time zero, so findNotRead gets the earliest possible date on
                // a user's first poll.
                log.setLastDate(new Date(0));
                daoManager.getGenericDao().save(log);
            }
            notRead = daoManager.getDao(CommentDao.class).findNotRead(subject, log.getLastDate());
            logger.info("New comment found: {}", notRead.size());
            // Set after the query, so the next poll passes the time of this one.
            log.setLastDate(new Date());
        }
        JSONObject jsonResult = new JSONObject();
        jsonResult.put("newCommentsCount", notRead.size());
        JSONArray commentsId = new JSONArray();
        for (Comment comment : notRead) {
            commentsId.put(comment.getId());
        }
        jsonResult.put("newComments", commentsId);
        JSONArray renderedComments = new JSONArray();
        for (Comment comment : notRead) {
            JSONObject renderedComment = new JSONObject();
            renderedComment.put("id", comment.getId());
            renderedComment.put("parentId", comment.getParentId());
            renderedComment.put("html", renderNode(comment, findLevel(comment)));
            renderedComments.put(renderedComment);
        }
        jsonResult.put("renderedComments", renderedComments);
        return new JSONStreamResponse(jsonResult);
    }

    // Counts parent hops with one lookup each, stopping at MAX_LEVELS. A reply to a reply of a
    // root comment gives 2.
    private int findLevel(Comment comment) {
        int level = 0;
        while (comment.getParentId() != null && level < MAX_LEVELS) {
            comment = (Comment) daoManager.getGenericDao().findById(comment.getClass(), comment.getParentId());
            ++level;
        }
        return level;
    }

    @OnEvent(EVENT_NAME)
    public StreamResponse onKaptchaImage(String encryptedText) {
        String text = decrypt(encryptedText);
        BufferedImage kapatchImage = coreKaptchaProducer.createImage(text);
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ImageIO.write(kapatchImage, "jpg", byteArrayOutputStream);
            ByteArrayInputStream bais = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            return new JPEGInline(bais, new String[]{null});
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // Returns null for null text. The bytes use the platform default charset, and the DES output
    // is Base64-encoded; any failure is rethrown unchecked.
    private String encrypt(String text) {
        try {
            byte[] key = getKey();
            if (text == null) {
                return null;
            }
            byte[] result = CryptoUtils.encrypt(text.getBytes(), key, ALGORITHM_NAME);
            return EncodingUtils.toBase64String(result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private byte[] getKey() {
        // A copy, so that no caller can change the shared KEY.
        return KEY.clone();
    }

    private static byte[] newKey() {
        SecureRandom random = new SecureRandom();
        // DES keys are 8 bytes long.
        byte[] result = new byte[8];
        random.nextBytes(result);
        return result;
    }

    // Inverse of encrypt: Base64 decoding, then DES with the same key. Any failure, such as a
    // tampered token, is rethrown unchecked.
    private String decrypt(String text) {
        try {
            byte[] key = getKey();
            byte[] shifr = EncodingUtils.base64ToArray(text);
            byte[] result = CryptoUtils.decrypt(shifr, key, ALGORITHM_NAME);
            return new String(result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    public String format(String text) {
        // Each newline closes one paragraph and opens the next: "a\nb" becomes "a</p><p>b". Null
        // stays null.
        return text == null ? null : text.replaceAll("\n", "</p><p>");
    }

    public String fullDate(Date date) {
        return dateService.getFullDateAndTime(date);
    }


    public boolean isLimited() {
        return limit > 0;
    }

    // Returns the newest limit comments, oldest first. With 7 comments and limit 3, items 4 to 6
    // of the sorted list are returned; a limit larger than the count returns everything.
    public List<Comment> getComments() {
        List<Comment> sortComments = new ArrayList<Comment>(subject.getComments());
        Collections.sort(sortComments, byDateComparator);
        return sortComments.subList(Math.max(0, sortComments.size() - limit), sortComments.size());
    }

    public String getLimitedCommentNode() {
        // In the limited list only two indents are used: 0 for a root comment and 1 for any reply.
        return renderNode(comment, comment.getParentId() == null ? 0 : 1);
    }

    // Follows parent ids up to the root with one lookup per hop; there is no depth cap here,
    // unlike findLevel.
    public Long getRootCommentId() {
        Comment commentTree = comment;
        while (commentTree.getParentId() != null) {
            commentTree = (Comment) daoManager.getGenericDao().findById(comment.getRealClass(), commentTree.getParentId());
        }
        return commentTree.getId();
    }

    public String getRejectedReason(Comment comment) {
        // A null or empty reason gives the plain message with no reason.
        if(StringUtils.isEmpty(comment.getReason())){
            return COMMENT_DELETED;
        }
        return String.format(COMMENT_DELETED_BY_REASON, comment.getReason());
    }
}
