/*
 * Wraps the component body in an Internet Explorer conditional comment: beginRender writes the
 * opening with the condition, and afterRender writes the closing after the body.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.AfterRender;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Parameter;

public class ConditionalComments {

    @Parameter(required = true, defaultPrefix = BindingConstants.LITERAL)
    private String condition;

    @BeginRender
    private void beginRender(MarkupWriter writer) {
        writer.writeRaw("<!--[if ");
        // Written raw without escaping, so it must be a valid conditional expression, such as "lt
        // IE 7".
        writer.writeRaw(condition);
        writer.writeRaw("]>\n");
    }

    @AfterRender
    private void endRender(MarkupWriter writer) {
        writer.writeRaw("<![endif]-->");
    }
}
