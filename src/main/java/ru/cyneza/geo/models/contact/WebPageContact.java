/*
 * Contact for a web page that renders as a hyperlink.
 */
package ru.cyneza.geo.models.contact;

import javax.persistence.Entity;

import org.apache.commons.lang.StringEscapeUtils;

@Entity
public class WebPageContact extends Contact {
    private static final long serialVersionUID = 1L;

    @Override
    public String getType() {
        return "Веб-сайт";
    }

    @Override
    public String getHtmlFormat() {
        return String.format("<a href=\"http://%s\" target=\"blank\">%s</a>",
                StringEscapeUtils.escapeHtml(getValue()), StringEscapeUtils.escapeHtml(getFullValue()));
    }
}
