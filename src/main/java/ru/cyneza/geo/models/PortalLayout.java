/*
 * Persistent block of layout content, stored as long text and bound to a required layout position
 * and optionally to a branch. A page name, an extend string and an inherited flag sit alongside
 * it. Beyond the mappings, the class only holds these values through getters and setters.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Type;

@Entity
public class PortalLayout extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    @Lob
    @Type(type = "org.hibernate.type.TextType")
    private String content;

    /**
     * May be null, since the association is optional by default.
     */
    @ManyToOne
    private RSBranch branch;

    /**
     * With optional set to false, a layout without a position cannot be persisted, so set the
     * position before saving.
     */
    @ManyToOne(optional = false)
    private PortalLayoutPosition position;

    private String page;

    private String extend;

    /**
     * Primitive, so a layout that never set it reads as false.
     */
    private boolean inherited;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public RSBranch getBranch() {
        return branch;
    }

    public void setBranch(RSBranch branch) {
        this.branch = branch;
    }

    public PortalLayoutPosition getPosition() {
        return position;
    }

    public void setPosition(PortalLayoutPosition position) {
        this.position = position;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public boolean isInherited() {
        return inherited;
    }

    public void setInherited(boolean inherited) {
        this.inherited = inherited;
    }

}
