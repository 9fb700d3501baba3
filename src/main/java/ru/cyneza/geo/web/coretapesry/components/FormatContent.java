package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Parameter;

/**
 * Formats specified string like this: first replaces every \r\n by </p><p>
 * then puts whole generated string into <p> and </p> tags
 */
public class FormatContent {
    @Parameter(required = true)
    private String str;

    @BeginRender
    public void renderMessage(MarkupWriter writer) {
        // A null str still renders an empty paragraph.
        writer.element("p");
        if (str != null) {
            // Written raw, so markup in str is not escaped. Only "\r\n" splits paragraphs, so
            // "a\r\nb" becomes <p>a</p><p>b</p>.
            writer.writeRaw(str.replaceAll("\r\n", "</p><p>"));
        }
        writer.end();
    }
}
