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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.imageio.ImageIO;

import org.apache.commons.lang.StringUtils;
import org.apache.tapestry5.Asset;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.StreamResponse;
import org.apache.tapestry5.annotations.Cached;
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

/**
 * Ajax variant of the tree. Posting, captcha refresh and new-comment polling go through event
 * links that answer JSON. Nodes are rendered by a FreeMarker template.
 */
@IncludeClosureJavaScript("rs.zapa.CommentTree")
public class CommentsTreeV2
{
    private final static String COMMENT_DELETED_BY_REASON = "Комментарий удален по причине: %s";
    private final static String COMMENT_DELETED = "Комментарий удален";


    private final static Logger logger = LoggerFactory.make();
    private static final String ALGORITHM_NAME = "DES";
    private static final String EVENT_NAME = "kaptchaEvent";
    private static final long PSWD_SEAD = 3955L;
    private static final String KAPTCHA_SESSION_KEY = "commentsTreeKaptchaText";
    /**
     * Filled with random bytes once, when the class loads. A captcha encrypted before a restart
     * cannot be decrypted after it.
     */
    private static final byte[] KEY = new byte[8];

    static
    {
        new SecureRandom().nextBytes(KEY);
    }


    @Parameter
    @Property
    private Commentable subject;

    @Resource
    private DaoManager daoManager;

    @Resource
    private CommentService commentService;

    @Resource
    private UserService userService;

    /**
     * Кэшируется после первого построения дерева
     */
    private List<CommentNode> commentNodes;

    @Property
    private CommentNode node;

    /**
     * Id родительского комментария, на который нужно дать ответ
     */
    private Long parentCommentId;

    @Inject
    @Property
    private ComponentResources resources;

    @Inject
    @Property
    private Request request;

    /**
     * Для какого родительского комментария вываливается ошибка, если заполнена форма
     */
    private Long commentWithError;

    @Inject
    private FtlRendererV2 ftlRenderer;

    @Inject
    @Path("classpath:portal/images/icon_noavatar_s.png")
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

    @Cached
    public String getUploadLink()
    {
        return resources.createEventLink("upload").toString();
    }

    public String context()
    {
        return request.getContextPath();
    }

    public User getUser()
    {
        return userService.getCurrentUser();
    }

    /**
     * Unlike the plain tree, this checks the current visitor, not a comment's author.
     */
    public boolean isAnonymouse()
    {
        return userService.getCurrentUser() == null;
    }

    public String usernameForComment(Comment comment)
    {
        User user = comment.getUser();
        if (user != null)
        {
            return user.getPageDisplayName();
        }
        else
        {
            return comment.getAnonAuthor() == null ? "Anonymouse" : comment.getAnonAuthor() + " (анонимно)";
        }
    }

    public String noPhotoURL()
    {
        return noPhotoImg.toClientURL();
    }

    public String profileURL(User user)
    {
        // The profile link and the user id are joined with '/'.
        return IO.combinePaths(portalConstants.getProfileLink(), user.getId().toString(), '/');
    }

    public String avatarURL(User user)
    {
        return avatarImageService.getURL(user.getPerson().getId(), "micro");
    }

    public List<CommentNode> getCommentNodes()
    {
        if (commentNodes == null)
        {
            commentNodes = new ArrayList<CommentNode>();
            List<Comment> rootComments = new ArrayList<Comment>();

            Comparator<Comment> byDateComparator = new Comparator<Comment>()
            {
                @Override
                public int compare(Comment o1, Comment o2)
                {
                    // Returns 0 for equal timestamps. Collections.sort is stable, so such comments
                    // keep the subject's collection order.
                    return o1.getCreatedAt().compareTo(o2.getCreatedAt());
                }
            };

            List<Comment> sortedByDateComments = new ArrayList<Comment>(subject.getComments());
            Collections.sort(sortedByDateComments, byDateComparator);

            for (Comment comment : sortedByDateComments)
            {
                if (comment.isRoot())
                {
                    rootComments.add(comment);
                }
            }
            evalCommentNodes(commentNodes, 0, rootComments);
        }
        return commentNodes;
    }

    public void evalCommentNodes(List<CommentNode> result, int level, List<Comment> branch)
    {
        for (Comment comment : branch)
        {
            result.add(new CommentNode(comment, level));
            List<Comment> comments = daoManager.getDao(CommentDao.class).findChildren(comment.getRealClass(), comment.getId());
            if (comments.size() != 0)
            {
                evalCommentNodes(result, level + 1, comments);
            }
        }
    }

    public int getLevelPadding()
    {
        // Top level is indented too. Level 0 gives 20 and level 2 gives 60.
        return (node.getLevel() + 1) * 20;
    }

    public void setParentCommentId(Long parentCommentId)
    {
        this.parentCommentId = parentCommentId;
    }

    public Long getParentCommentId()
    {
        return parentCommentId;
    }

    @Transactional
    void onReport()
    {
        final String url = request.getParameter("url");
        final String idString = request.getParameter("id");
        if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(idString))
        {
            Long id = Long.parseLong(idString);

            commentService.complain(subject, id, url, getUser());
        }
        else
        {
            throw new HttpException(404);
        }
    }

    public String getReportURL()
    {
        return resources.createEventLink("report").toURI();
    }

    public String getPageURL()
    {
        return request.getContextPath() + request.getPath();
    }

    public String getResponseToDisplayStyle()
    {
        return node.getComment().getId().equals(commentWithError) ? "" : "display:none;";
    }


    public String getResponseURL()
    {
        return resources.createEventLink("response").toURI();
    }

    @Transactional
    public StreamResponse onResponse()
    {
        // Anonymous posts must pass the captcha. On failure nothing is created and the client gets
        // success=false.
        if (isAnonymouse() && !checkKaptcha())
        {
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("success", false);
            jsonResult.put("errors", resources.getMessages().get("kaptcha.error"));
            return new JSONStreamResponse(jsonResult);
        }

        String anonAuthor = request.getParameter("anonAuthor");
        // With no commentId the comment is top-level. A non-numeric value throws
        // NumberFormatException.
        Long commentId = null;
        String stringValue = request.getParameter("commentId");
        if (stringValue != null)
        {
            commentId = Long.parseLong(stringValue);
        }
        String commentText = request.getParameter("text");

        stringValue = request.getParameter("level");
        Integer level = null;
        if (stringValue != null)
        {
            level = Integer.parseInt(stringValue);
        }

        Comment comment = commentService.createComment(commentText, getUser(), anonAuthor, commentId, subject);

        JSONObject jsonResult = new JSONObject();

        jsonResult.put("success", true);
        // level is the parent's level as sent by the client, and the new reply is drawn one
        // deeper. Without it the comment is drawn at 0.
        jsonResult.put("html", renderNode(comment, level == null ? 0 : level + 1));
        jsonResult.put("parentId", comment.getParentId());
        jsonResult.put("id", comment.getId());

        return new JSONStreamResponse(jsonResult);
    }

    private boolean checkKaptcha()
    {
        // encrypt(null) returns null, so a missing value fails the last comparison below.
        String input = encrypt(request.getParameter("kaptchaValue"));
        String encryptedText = request.getParameter("kaptchaText");
        Session session = request.getSession(false);

        // The submitted token must be the one stored for this session, and encrypting the typed
        // value must reproduce that same token.
        if (encryptedText == null || session == null) return false;
        if (!encryptedText.equals(session.getAttribute(KAPTCHA_SESSION_KEY))) return false;
        if (!encryptedText.equals(input)) return false;

        // Cleared on success, so one captcha cannot pass twice.
        session.setAttribute(KAPTCHA_SESSION_KEY, null);
        return true;
    }

    public String getUpdateKaptchaURL()
    {
        return resources.createEventLink("updateKaptcha").toURI();
    }

    /**
     * Creates a new captcha text and stores its encrypted form in the session. The image URL
     * carries that same encrypted text so onKaptchaImage can decrypt it.
     */
    public StreamResponse onUpdateKaptcha()
    {
        JSONObject jsonResult = new JSONObject();

        /* create the text for the image */
        String text = coreKaptchaProducer.createText();
        String encryptedText = encrypt(text);
        request.getSession(true).setAttribute(KAPTCHA_SESSION_KEY, encryptedText);

        jsonResult.put("imageURL", resources.createEventLink(EVENT_NAME, encryptedText).toAbsoluteURI());
        jsonResult.put("text", encryptedText);

        return new JSONStreamResponse(jsonResult);
    }

    private String renderNode(Comment comment, int level)
    {
        Map<String, Object> model = Maps.newHashMap();
        model.put("comment", comment);
        model.put("level", level);
        // The template calls this component's public helpers, such as usernameForComment,
        // avatarURL, format and getRejectedReason.
        model.put("helper", this);
        return ftlRenderer.process(model, "classpath:/templates/freemarker/CommentsTreeNode");
    }

    public String getCommentNode()
    {
        return renderNode(node.getComment(), node.getLevel());
    }

    public String getCheckNewCommentsURL()
    {
        return resources.createEventLink("checkNewCommentsURL").toURI();
    }

    @Transactional
    public StreamResponse onCheckNewCommentsURL()
    {
        // A visitor who is not logged in always gets an empty result with a count of 0.
        User user = userService.getCurrentUser();
        List<Comment> notRead = Lists.newArrayList();
        if (user != null)
        {
            String clazz = subject.getClass().getSimpleName();
            Long id = subject.getId();

            CommentViewLog log;
            // The view log is keyed by the subject's simple class name, its id and the user.
            List<CommentViewLog> list = daoManager.getGenericDao().findAll(
                    CommentViewLog.class,
                    new DefaultFilter().eq("clazz", clazz).eq("commentId", id).eq("user", user)
            );
            if (list.size() > 0)
            {
                log = list.get(0);
            }
            else
            {
                log = new CommentViewLog();
                log.setClazz(clazz);
                log.setCommentId(id);
                log.setUser(user);
                // On a first visit the epoch start date makes every comment of the subject count
                // as unread.
                log.setLastDate(new Date(0));
                daoManager.getGenericDao().save(log);
            }
            notRead = daoManager.getDao(CommentDao.class).findNotRead(subject, log.getLastDate());
            logger.info("New comment found: {}", notRead.size());
            // Set after the query, so the comments just returned were found from the previous
            // date.
            log.setLastDate(new Date());
        }


        JSONObject jsonResult = new JSONObject();

        jsonResult.put("newCommentsCount", notRead.size());
        JSONArray commentsId = new JSONArray();
        for (Comment comment : notRead)
        {
            commentsId.put(comment.getId());
        }
        jsonResult.put("newComments", commentsId);

        JSONArray renderedComments = new JSONArray();
        for (Comment comment : notRead)
        {
            JSONObject commentJson = new JSONObject();
            commentJson.put("id", comment.getId());
            commentJson.put("parentId", comment.getParentId());
            commentJson.put("html", renderNode(comment, findLevel(comment)));
            renderedComments.put(commentJson);
        }
        jsonResult.put("renderedComments", renderedComments);

        return new JSONStreamResponse(jsonResult);
    }

    /**
     * One lookup per ancestor. A root gives 0 and a reply to a reply gives 2.
     */
    private int findLevel(Comment comment)
    {
        int level = 0;
        while (comment.getParentId() != null)
        {
            comment = daoManager.getGenericDao().findById(comment.getClass(),comment.getParentId());
            level++;
        }
        return level;
    }

    @OnEvent(EVENT_NAME)
    public StreamResponse onKaptchaImage(String encryptedText)
    {
        String text = decrypt(encryptedText);
        /* create the image with the text */
        BufferedImage kapatchImage = coreKaptchaProducer.createImage(text);

        try
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ImageIO.write(kapatchImage, "jpg", byteArrayOutputStream);
            ByteArrayInputStream bais = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());

            return new JPEGInline(bais, new String[]{null});
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * A null input yields null. getBytes and new String in decrypt both use the platform default
     * charset, so the two directions must agree on it.
     */
    private String encrypt(String text)
    {
        try
        {
            byte[] key = getKey();
            if (text == null) return null;
            byte[] result = CryptoUtils.encrypt(text.getBytes(), key, ALGORITHM_NAME);
            return EncodingUtils.toBase64String(result);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    private byte[] getKey()
    {
        // A copy is returned so no caller can change the shared key.
        return KEY.clone();
    }

    private String decrypt(String text)
    {
        try
        {
            byte[] key = getKey();
            byte[] shifr = EncodingUtils.base64ToArray(text);
            byte[] result = CryptoUtils.decrypt(shifr, key, ALGORITHM_NAME);
            return new String(result);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public String format(String text)
    {
        // Each CRLF closes one paragraph and opens the next. A bare "\n" is left as is.
        return text == null ? null : text.replaceAll("\r\n", "</p><p>");
    }

    public String fullDate(Date date)
    {
        return dateService.getFullDate(date);
    }

    public String getRejectedReason(Comment comment)
    {
        // A null or empty reason gives the plain message without a reason.
        if (StringUtils.isEmpty(comment.getReason()))
        {
            return COMMENT_DELETED;
        }
        else
        {
            return String.format(COMMENT_DELETED_BY_REASON, comment.getReason());
        }
    }
}
