/*
 * Form field that selects an object by id with client-side autocompletion. The autocomlete event,
 * reached through getAutocomleteUrl, reads the "query" and "currentRequestId" parameters. It
 * answers with JSON holding requestId and the items from searcher.search. On form submit,
 * processSubmission parses the field's value as an id and resolves it through searcher.searchById
 * into the bound value. It also keeps the submitted "text" parameter as textValue.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.commons.lang.StringUtils;
import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.IncludeStylesheet;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.corelib.base.AbstractField;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.json.JSONArray;
import org.apache.tapestry5.json.JSONObject;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.util.TextStreamResponse;

import ru.cyneza.geo.web.coretapesry.services.Searcher;

/**
 * Автокомплитер. Варианты ищет переданный {@link Searcher}.
 * 
 */
@IncludeJavaScriptLibrary({ "classpath:ru/cyneza/geo/web/autocompleter/autocompleter.js" })
@IncludeStylesheet({ "classpath:ru/cyneza/geo/web/autocompleter/autocompleter.css" })
public class SimpleAutocompleter extends AbstractField {

	@Inject
	private Request request;

	@Inject
	private ComponentResources resources;

	@Parameter(allowNull = false, required = true, defaultPrefix = BindingConstants.PROP)
	@Property
	private Searcher searcher;

	@Parameter(required = true, principal = true, autoconnect = true)
	@Property
	private Object value;

	@Parameter(defaultPrefix = BindingConstants.LITERAL)
	@Property
	private String onRenderLi;

	// Not a parameter and not persisted; only processSubmission and setTextValue set it.
	private String textValue;

	public Object onAutocomlete(EventContext eventContext) {
		String query = request.getParameter("query");
		// Echoed back unchanged as requestId. A missing or non-numeric value throws
		// NumberFormatException.
		long currentRequestId = Long.parseLong(request.getParameter("currentRequestId"));
		JSONObject json = new JSONObject();
		json.put("requestId", currentRequestId);
		JSONArray items = searcher.search(query);
		json.put("items", items);
		return new TextStreamResponse("application/json", json.toString());
	}

	public String getAutocomleteUrl() {
		return resources.createEventLink("autocomlete").toString();
	}

	@Override
	protected void processSubmission(String elementName) {
		String submittedValue = request.getParameter(elementName);
		// An empty or absent submission clears the value. Otherwise it must parse as a long: "17"
		// resolves to searcher.searchById(17), while non-numeric text throws
		// NumberFormatException.
		if (StringUtils.isEmpty(submittedValue)) {
			value = null;
		} else {
			long id = Long.parseLong(submittedValue);
			value = searcher.searchById(id);
		}
		// Reads a fixed parameter name, "text", not one derived from elementName.
		textValue = request.getParameter("text");
	}

	// True whenever an onRenderLi parameter is supplied.
	public boolean isOnRenderLiPresent() {
		return onRenderLi != null;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

	public String getTextValue() {
		return textValue;
	}

}
