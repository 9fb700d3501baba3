/*
 * Form field that edits a list through an encoder. The template iterates the items and renders
 * each through getItemValue and getItemLabel, which call the encoder's toClient and toLabel. On
 * submit, processSubmission reads every value posted under the field's element name and rebuilds
 * the bound list from encoder.toValue, keeping submission order.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.telvelix.CollectionFactory;
import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.models.EntityBean;

import java.util.Collections;
import java.util.List;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.corelib.base.AbstractField;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Request;

/**
 * Используется для редактирования коллекции.
 * 
 */
@IncludeJavaScriptLibrary({ "${tapestry.scriptaculous}/prototype.js",
		"classpath:/ru/cyneza/geo/web/coretapesry/components/SimpleCollectionEditor.js" })
public class SimpleCollectionEditor extends AbstractField {

	// Converts between list items and strings. toClient gives the posted form value, toLabel gives
	// the shown text, and toValue turns a posted value back into an item.
	public interface SimpleItemEncoder<V> {
		public String toClient(V itemValue);

		public String toLabel(V itemValue);

		public V toValue(String clientValue);
	}

	@Property
	@Parameter(defaultPrefix = BindingConstants.PROP)
	private Class<? extends EntityBean<Long>> clazz;

	@Parameter(required = true, principal = true, autoconnect = true)
	private List<Object> value;

	@Parameter(required = true, allowNull = false)
	private SimpleItemEncoder<Object> encoder;

	@Inject
	private Request request;

	@Inject
	private DaoManager daoManager;

	@Property
	private Object item;

	@Property
	private int varIndex = 0;

	@Property
	private Object autocomplete;

	@Override
	protected void processSubmission(String elementName) {
		String[] parameters = request.getParameters(elementName);

		// An existing bound list is cleared and refilled in place, so the caller's list object is
		// updated. A new list is created and bound only when the value was null. With no posted
		// values the result is an empty list, not null.
		List<Object> result = value;
		if (result == null) {
			result = CollectionFactory.newList();
			value = result;
		} else {
			result.clear();
		}

		if (parameters != null)
			for (String parameter : parameters) {
				Object objectValue = encoder.toValue(parameter);
				result.add(objectValue);
			}
	}

	// Returns a copy, or an empty list for null, so iteration in the template never reads the
	// bound list directly.
	public List<Object> getValue() {
		if (value == null) {
			return Collections.emptyList();
		}
		return CollectionFactory.newList(value);
	}

	// Uses the current loop item set by the template.
	public String getItemValue() {
		return encoder.toClient(item);
	}

	public String getItemLabel() {
		return encoder.toLabel(item);
	}

}
