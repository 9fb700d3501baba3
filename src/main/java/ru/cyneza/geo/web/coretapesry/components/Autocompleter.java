package ru.cyneza.geo.web.coretapesry.components;

import org.apache.commons.lang.StringUtils;
import org.apache.tapestry5.ValidationException;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.annotations.SetupRender;

import ru.cyneza.utils.ReflectionUtils;

/**
 * Поле ввода для редактирования <b>одной</b> ссылки на <b>один</b> объект
 * 
 *
 */
public class Autocompleter extends AbstractBeanAutocompleter {

	@Property
	@Parameter(required = true, principal = true, autoconnect = true)
	private Object value;

	@SuppressWarnings("unchecked")
	public Long getBeanId() {
		// Reads the "id" property by reflection and casts it, so the bound object's id must be a
		// Long.
		return value == null ? null : (Long) ReflectionUtils.getProperty(value, "id");
	}

	@SetupRender
	void initBean() {
		// The display text is filled from the bean only if none was kept from an earlier
		// submission.
		if (value != null && getBeanValue() == null) {
			setBeanValue(ReflectionUtils.getStringProperty(value, getProp()));
		}
	}

	/**
	 * Similar to the user as input for single-select text field, data is
	 * handled.
	 * 
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void processSubmission(String elementName) {

		try {
			// Validation runs on the raw submitted text before any conversion.
			String submittedValue = getRequest().getParameter(elementName);

			// Let the Validation Support determine if the value is valid.

			getFieldValidationSupport().validate(submittedValue, getResources(), getValidate());

			// If no value has been supplied for the field, then this is also ok.

			if (StringUtils.isEmpty(submittedValue)) {
				// An empty submission clears the value rather than failing.
				value = null;
			} else {
				// The encoder turns the submittedValue into the bean.

				value = getEncoder().toValue(submittedValue);
			}

			// The typed text comes from the "bean" request parameter, so a redisplay after an
			// error keeps what the user entered.
			setBeanValue(getRequest().getParameter("bean"));
		} catch (ValidationException ex) {
			// Errors are recorded with the tracker, and value stays as it was.
			getTracker().recordError(this, ex.getMessage());
		}
	}
}
