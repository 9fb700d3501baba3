/*
 * Edits a bound collection as a list of input rows kept in a session-persisted holder. Each render
 * rebuilds the holder from the collection, and add-row and remove-row events change it between
 * requests. On form submission the result either replaces the collection's contents or is reported
 * to listeners as "add" and "remove" events. After that, the persisted holder is discarded.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.telvelix.models.EntityBean;

import java.util.Collection;

import org.apache.tapestry5.Block;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.ValueEncoder;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.annotations.SetupRender;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.services.TypeCoercer;

import ru.cyneza.geo.web.coretapesry.base.FormComponentPostSubmitProcessor;
import ru.cyneza.geo.web.utils.tapestry.AjaxListHolder;
import ru.cyneza.geo.web.utils.tapestry.InputHolder;

public class CollectionEditor extends FormComponentPostSubmitProcessor {

	public static final String DELETE_OBJECT = "remove";
	public static final String ADD_OBJECT = "add";

	@Parameter(allowNull = false)
	@Property
	private Block editor;

	@Parameter(allowNull = false, required = true)
	private Class<?> clazz;

	@Parameter(required = true, principal = true, autoconnect = true)
	@Property
	private Collection value;

	@Persist
	private AjaxListHolder holder;

	@Parameter
	@Property
	private InputHolder<EntityBean<?>> varHolder;

	@Inject
	private TypeCoercer typeCoercer;

	@Parameter("true")
	private boolean back;

	@Parameter("true")
	private boolean startEdit;

	@Inject
	private ComponentResources resources;

	/**
	 * Handles the addRow event by appending a row to the persisted holder and returning it for
	 * rendering.
	 */
	InputHolder onAddRow() {
		return holder.addRow();
	}

	void onRemoveRow(InputHolder fromForm) {
		holder.removeRow(fromForm);
	}

	/**
	 * Builds the holder on demand when none is persisted yet, so the encoder is available even
	 * before setup render has run.
	 */
	public ValueEncoder<?> getEncoder() {
		if (holder == null) {
			initHolder();
		}
		return holder.getEncoder();
	}

	@SetupRender
	void initHolder() {
		this.holder = new AjaxListHolder<EntityBean<?>>(typeCoercer, (Class) clazz);
		this.holder.load(value);
		// With startEdit on, an extra empty row is offered after the loaded values.
		if (startEdit) {
			this.holder.addRow();
		}
	}

	@Override
	protected void processSubmission() {
		if (holder != null) {
			// With back on, the collection is cleared and refilled from the holder's results, so
			// rows removed in the editor drop out. Otherwise the collection is left untouched and
			// listeners get one "remove" or "add" event per changed row; rows without an object
			// are skipped.
			if (back) {
				value.clear();
				for (Object bean : holder.getResultList()) {
					value.add(bean);
				}
			} else {
				for (Object o : holder.getList()) {
					InputHolder h = (InputHolder) o;
					if (h.getObject() == null) {
						continue;
					}
					if (h.isDeleted()) {
						resources.triggerEvent(DELETE_OBJECT,
								new Object[] { h.getObject() }, null);
					} else if (h.isNew()) {
						resources.triggerEvent(ADD_OBJECT,
								new Object[] { h.getObject() }, null);
					}
				}
			}
		}
		// Clears the persisted holder, so the next render starts again from the bound collection.
		resources.discardPersistentFieldChanges();
	}

	/**
	 * True when the holder holds one row or none.
	 */
	public boolean getLastInput() {
		return holder.getList().size() <= 1;
	}

	public AjaxListHolder getHolder() {
		return holder;
	}
}
