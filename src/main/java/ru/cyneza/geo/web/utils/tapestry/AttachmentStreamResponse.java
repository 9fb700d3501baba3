/*
 * Streams the given input as a download. The content type defaults to a generic binary type, and
 * the Content-Disposition header builds the file name from filename and extension, which
 * subclasses can change through the protected fields.
 */
package ru.cyneza.geo.web.utils.tapestry;

import java.io.IOException;
import java.io.InputStream;

import org.apache.tapestry5.StreamResponse;
import org.apache.tapestry5.services.Response;

/**
 * Stream response the browser saves as a file named filename.extension.
 */
public class AttachmentStreamResponse implements StreamResponse {
    private final InputStream is;
    protected String contentType = "application/octet-stream";
    protected String extension = "bin";
    protected String filename = "default";

    /**
     * The first argument, if any, is the file name without extension.
     */
    public AttachmentStreamResponse(InputStream is, String... args) {
        this.is = is;
        // A null or empty argument list, or a null first argument, keeps the name "default"; any
        // later arguments are ignored.
        if (args != null && args.length > 0 && args[0] != null) {
            filename = args[0];
        }
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public InputStream getStream() throws IOException {
        return is;
    }

    @Override
    public void prepareResponse(Response response) {
        // With a null extension no dot is added, so "report" gives filename="report".
        response.setHeader("Content-Disposition", "attachment; filename=\"" + filename
                + (extension == null ? "" : "." + extension) + "\"");
    }
}
