/*
 * Persistent block of information about an organization, holding a long body text, a description
 * and a one-to-one link to the AbstractOrganization it describes.
 */
package ru.cyneza.geo.models.widgets.aboutcompany;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Type;

import ru.cyneza.geo.models.AbstractOrganization;

@Entity
public class AboutCompanyInfo extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    /**
     * Mapped as an unbounded text column, unlike description, which uses a regular string column.
     */
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    private String text;

    private String description;

    /**
     * The foreign key is kept in this entity's table, in the abstractorganization_id column.
     */
    @OneToOne
    @JoinColumn(name = "abstractorganization_id")
    private AbstractOrganization abstractOrganization;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public AbstractOrganization getAbstractOrganization() {
        return abstractOrganization;
    }

    public void setAbstractOrganization(AbstractOrganization abstractOrganization) {
        this.abstractOrganization = abstractOrganization;
    }
}
