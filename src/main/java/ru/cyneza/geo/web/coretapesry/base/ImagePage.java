/*
 * Streams an image file for a page activated with an id and an optional size type, using the path
 * and content type reported by the subclass's ImageService. Subclasses may override
 * beforeLoadImage to answer early, or handleNotExists to substitute an id for a missing image; an
 * unreadable context or an unopenable file yields a plain-text 404.
 */
package ru.cyneza.geo.web.coretapesry.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.apache.commons.io.IOUtils;
import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.StreamResponse;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Response;

import ru.cyneza.geo.services.ImageService;

public abstract class ImagePage {

	@Inject
	private Response response;
	
	protected abstract ImageService getImageService();
	
	public Object onActivate(EventContext ec) {
		
		Serializable id;

		String type = "small";

		try {
			id = (Serializable) ec.get(Object.class, 0);
			// The type is read only when exactly two context values arrive; one or three values
			// keep "small".
			if (ec.getCount() == 2) {
				type = ec.get(String.class, 1);
				// Strips every non-word character, so a type of "../big" becomes "big" before it
				// reaches getPath.
				type = type.replaceAll("\\W", "");
			}
		} catch (Exception e) {
			return error404();
		}

		StreamResponse response = beforeLoadImage(id, type);

		if (response != null) {
			return response;
		}

		if (!getImageService().isExistsImage(id)) {
			// A null result keeps the original id; if its file then cannot be opened, the
			// FileNotFoundException branch returns 404.
			Serializable handled = handleNotExists();
			if (handled != null) {
				id = handled;
			}
		}

		File file = new File(getImageService().getPath(id, type));
		final InputStream inputStream;
		try {
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			return error404();
		}
		final String contentType = getImageService().getContentType(id, type);

		return new StreamResponse() {

			public void prepareResponse(Response response) {

			}

			public InputStream getStream() throws IOException {
				return inputStream;
			}

			public String getContentType() {
				return contentType;
			}
		};
	}

	protected StreamResponse beforeLoadImage(Serializable id, String type) {
		return null;
	}

	protected Serializable handleNotExists() {
		return null;
	}

	protected StreamResponse error(int status, final String message) {
		// Sets the status on the injected response field, so the error code reaches the client
		// together with the text body.
		response.setStatus(status);
		return new StreamResponse() {

			public void prepareResponse(Response response) {

			}

			public InputStream getStream() throws IOException {
				return IOUtils.toInputStream(message);
			}

			public String getContentType() {
				return "text/plain";
			}
		};
	}

	protected StreamResponse error404() {
		return error(404, "Image not found.");
	}
}
