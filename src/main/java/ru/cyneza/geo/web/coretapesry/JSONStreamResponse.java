/*
 * Wraps a Tapestry JSON object as a text stream response with the application/json content type.
 */
package ru.cyneza.geo.web.coretapesry;

import org.apache.tapestry5.json.JSONObject;
import org.apache.tapestry5.util.TextStreamResponse;

public class JSONStreamResponse extends TextStreamResponse {

	public JSONStreamResponse(JSONObject json) {
		super("application/json", json.toString());
	}
	
}
