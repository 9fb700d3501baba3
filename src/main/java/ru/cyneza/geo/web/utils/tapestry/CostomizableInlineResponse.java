/*
 * Builds an inline stream response with the given content type and an extension derived from that
 * type.
 */
package ru.cyneza.geo.web.utils.tapestry;

import java.io.InputStream;

import org.chenillekit.tapestry.core.utils.InlineStreamResponse;

import ru.cyneza.geo.web.utils.ImageContentTypeHelper;

public class CostomizableInlineResponse extends InlineStreamResponse {
    public
    CostomizableInlineResponse(InputStream is, String contentType, String... args) {
        
        // The first optional argument names the file; when none is passed, the name is "default".
        super(is, args.length == 0 ? "default" : args[0]);
          
        this.contentType = contentType;
        extension = ImageContentTypeHelper.getExtension(contentType);
    }
}
