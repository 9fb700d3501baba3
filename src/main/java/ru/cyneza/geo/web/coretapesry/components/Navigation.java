/*
 * Renders only the first string of the required links array when rendering begins; the rest are
 * not written.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Parameter;

public class Navigation {

    @SuppressWarnings("unused")
    @Parameter(required = true, allowNull = false)
    private String[] links;

    @SuppressWarnings("unused")
    @BeginRender
    public void renderMessage(MarkupWriter writer) {
        // links must hold at least one element, or indexing it throws.
        writer.write(links[0]);
    }
}
