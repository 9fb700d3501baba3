/*
 * JAXB mapping of one banner element whose data sits entirely in attributes: path and
 * organizationId are required, article is optional.
 */
package ru.cyneza.geo.assembler.copiers.advertisment.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * FIELD access binds the annotated fields directly, so the getters and setters play no part in the
 * mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "banner")
public class Banner {

    @XmlAttribute(required = true)
    protected String path;
    @XmlAttribute(required = true)
    protected String organizationId;
    /**
     * On reading, CollapsedStringAdapter trims article and collapses inner whitespace runs to
     * single spaces, matching the NMTOKEN schema type.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String article;

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String value) {
        this.article = value;
    }

	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}
}
