/*
 * Abstract contact base whose HTML form is a mailto link.
 */
package ru.cyneza.geo.models.contact;

import javax.persistence.Entity;

import org.apache.commons.lang.StringEscapeUtils;

@Entity
public abstract class MailContact extends Contact {
    private static final long serialVersionUID = 1L;

    /**
     * The href uses the escaped raw value and the link text the escaped full value, so a comment
     * appears in the text but never in the address.
     */
    @Override
    public String getHtmlFormat() {
        return String.format("<a href=\"mailto:%s\">%s</a>",
                StringEscapeUtils.escapeHtml(getValue()), StringEscapeUtils.escapeHtml(getFullValue()));
    }
}
