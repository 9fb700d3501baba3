/*
 * JPA entity for a single comment in a thread (ThemeComments), written either by a registered User
 * or under an anonymous author name. Replies link to another OneComment through parent, and isRoot
 * tells top-level comments apart by whether parentId is null. The two getInstance factories build
 * new comments that start not rejected, not hidden and NEUTRAL; createdAt, text and ip are left
 * for the caller to set.
 */
package ru.cyneza.geo.models.comments;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;

import ru.cyneza.geo.models.User;

@Entity
public class OneComment extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;

    @Lob
    @Type(type="org.hibernate.type.TextType")
    private String text;

    @ManyToOne
    @JoinColumn(name="user_id")
    private User user;

    /**
     * Read-only view of the parent_id column, which the parent association below also maps. JPA
     * fills it on load but never writes it, so setParentId alone does not change the stored
     * parent.
     */
    @Column(name="parent_id", insertable = false, updatable = false)
    private Long parentId;

    /**
     * Owning mapping of parent_id; set this for a reply to be stored as one. It is fetched lazily,
     * so getParent may return an uninitialized proxy.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name="parent_id")
    private OneComment parent;

    private String anonAuthor;

    @ManyToOne
    private ThemeComments themeComments;

    private boolean rejected;

    private String ip;

    private boolean hidden;

    /**
     * Kept by constant name; both factories start it at NEUTRAL.
     */
    @Enumerated(EnumType.STRING)
    private CommentType commentType;

    @Column(name = "reason")
    private String reason;

    /**
     * Builds a comment from a registered user; anonAuthor stays null.
     */
    public static OneComment getInstance(ThemeComments themeComments, User user) {
        OneComment comment = new OneComment();
        comment.setRejected(false);
        comment.setThemeComments(themeComments);
        comment.setUser(user);
        comment.setHidden(false);
        comment.setCommentType(CommentType.NEUTRAL);
        return comment;
    }

    /**
     * Anonymous variant: user is explicitly null and the given name is stored in anonAuthor
     * instead.
     */
    public static OneComment getInstance(ThemeComments themeComments, String anonAuthor) {
        OneComment comment = new OneComment();
        comment.setRejected(false);
        comment.setThemeComments(themeComments);
        comment.setUser(null);
        comment.setAnonAuthor(anonAuthor);
        comment.setHidden(false);
        comment.setCommentType(CommentType.NEUTRAL);
        return comment;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getText() {
        return text;
    }

    public User getUser() {
        return user;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public ThemeComments getThemeComments() {
        return themeComments;
    }

    public void setThemeComments(ThemeComments themeComments) {
        this.themeComments = themeComments;
    }

    public boolean isRejected() {
        return rejected;
    }

    public void setRejected(boolean rejected) {
        this.rejected = rejected;
    }

    public String getAnonAuthor() {
        return anonAuthor;
    }

    public void setAnonAuthor(String anonAuthor) {
        this.anonAuthor = anonAuthor;
    }

    /**
     * True when parentId is null. If the parent was only set through setParent and the instance
     * was not reloaded, parentId is unchanged, so the result reflects the last loaded or set id.
     */
    public boolean isRoot() {
        return getParentId() == null;
    }

    public OneComment getParent() {
        return parent;
    }

    public void setParent(OneComment parent) {
        this.parent = parent;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setCommentType(CommentType commentType) {
        this.commentType = commentType;
    }

    public CommentType getCommentType() {
        return commentType;
    }


}
