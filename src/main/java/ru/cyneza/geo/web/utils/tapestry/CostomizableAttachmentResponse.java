/*
 * Builds an attachment stream response whose inherited content type and extension come from the
 * caller.
 */
package ru.cyneza.geo.web.utils.tapestry;

import java.io.InputStream;

public class CostomizableAttachmentResponse extends AttachmentStreamResponse {
	public
	CostomizableAttachmentResponse(InputStream is, String contentType, String name, String extension) {
		
		super(is, name);
		
		this.contentType = contentType;
		this.extension = extension;
	}
}
