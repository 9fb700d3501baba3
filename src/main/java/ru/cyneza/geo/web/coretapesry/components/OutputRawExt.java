/*
 * Writes the value parameter as raw markup after removing script tags, on* event attributes and
 * javascript:/vbscript: prefixes in attribute values. A null or empty value writes nothing.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Parameter;

public class OutputRawExt {

    @SuppressWarnings("unused")
    @Parameter(required = true)
    private String value;

    @SuppressWarnings("unused")
    boolean beginRender(MarkupWriter writer) {
        String tmpValue = value;
        if (tmpValue != null && tmpValue.length() > 0) {
            String previous;
            // Passes repeat until a whole pass changes nothing, so text exposed by a removal is
            // caught too. For example, "<scr<script>ipt>" becomes "<script>" on the first pass and
            // "" on the second.
            do {
                previous = tmpValue;
                // The ">" is optional, so "<script src=x>" loses only "<script".
                tmpValue = tmpValue.replaceAll("(?im)<\\s*script\\s*>?", "");
                tmpValue = tmpValue.replaceAll("(?im)<\\s*/script\\s*>", "");
                tmpValue = tmpValue.replaceAll("(?i)(?<=[\\s/\"'])on[a-z]+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>\"']*)", "");
                tmpValue = tmpValue.replaceAll("(?i)(=\\s*[\"']?\\s*)(java|vb)\\s*script\\s*:", "$1");
            } while (!tmpValue.equals(previous));
            writer.writeRaw(tmpValue);
        }
        // Returning false skips rendering the component body.
        return false;
    }
}
