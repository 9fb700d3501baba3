/*
 * JPA entity for a named skinning template: a name, the name of a CSS file, and the id of the
 * organization it belongs to.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;

@Entity
public class SkinningTemplates extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    private String name;

    private String cssfile;

    /**
     * Plain Long column rather than a JPA association, so loading a template never loads an
     * organization.
     */
    private Long organizationId;

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getCssfile() {
	return cssfile;
    }

    public void setCssfile(String cssfile) {
	this.cssfile = cssfile;
    }

    public Long getOrganizationId() {
	return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
	this.organizationId = organizationId;
    }
}
