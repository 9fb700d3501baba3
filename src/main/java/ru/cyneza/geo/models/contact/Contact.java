/*
 * Base JPA entity for an organization's contact entries. All subclasses share one table under
 * single-table inheritance, and JPA tells their rows apart by a discriminator column. Each
 * concrete subclass fixes its label through getType and may override validation or HTML rendering.
 * getFullValue builds and caches the value-plus-comment text that getHtmlFormat escapes, and
 * getAllContacts lists the concrete kinds.
 */
package ru.cyneza.geo.models.contact;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.utils.Contactable;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public abstract class Contact extends EntityBeanSeq implements Contactable {

    @Column(name = "db_value")
    protected String value;

    @Column(name = "db_comment")
    protected String comment;

    /**
     * Lazy fetch is a hint: the organization may be loaded only when first accessed rather than
     * together with the contact.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    protected Organization organization;

    /**
     * Cache for getFullValue, never stored in the database; setValue and setComment leave it
     * unchanged once filled.
     */
    @Transient
    protected String fullValue;

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    @Transient
    public abstract String getType();

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public Organization getOrganization() {
        return organization;
    }

    @Override
    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    /**
     * Builds the text on the first call and reuses it afterwards: value "123" with comment
     * "office" gives "123(office)", and an empty or null comment gives just the value. A null
     * value with no comment yields null, which is not cached, so the next call computes it again.
     */
    public String getFullValue() {
        if (fullValue == null) {
            fullValue = getValue();
            if (!StringUtils.isEmpty(getComment())) {
                fullValue = fullValue + String.format("(%s)", getComment());
            }
        }
        return fullValue;
    }

    public String getHtmlFormat() {
        return StringEscapeUtils.escapeHtml(getFullValue());
    }

    /**
     * Builds a new mutable list on each call, holding the nine concrete contact classes in a fixed
     * order.
     */
    public static List<Class<? extends Contact>> getAllContacts() {
        List<Class<? extends Contact>> result = new ArrayList<Class<? extends Contact>>();
        //phone
        result.add(PSTNPhoneContact.class);
        result.add(FaxContact.class);
        //Web
        result.add(WebPageContact.class);
        result.add(EmailContact.class);
        //Chats
        result.add(ICQContact.class);
        //phone
        result.add(MobilePhoneContact.class);

        result.add(SkypeContact.class);
        result.add(JabberContact.class);
        result.add(SipPhoneContact.class);
        return result;
    }

    /**
     * Default accepts any value; PhoneContact narrows this, and SkypeContact overrides it again to
     * return true.
     */
    public boolean isValid() {
        return true;
    }
}
