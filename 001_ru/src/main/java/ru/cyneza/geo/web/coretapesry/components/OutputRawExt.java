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
            tmpValue = tmpValue.replaceAll("(?im)<\\s*script\\s*>?", "");
            tmpValue = tmpValue.replaceAll("(?im)<\\s*/script\\s*>", "");
            writer.writeRaw(tmpValue);
        }
        return false;
    }
}
