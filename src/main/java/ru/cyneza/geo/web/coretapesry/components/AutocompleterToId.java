package ru.cyneza.geo.web.coretapesry.components;

import org.apache.commons.lang.StringUtils;
import org.apache.tapestry5.ValidationException;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.annotations.SetupRender;

import ru.cyneza.utils.ReflectionUtils;

/**
 * Поле ввода для редактирования <b>одной</b> ссылки на <b>один</b> объект
 * по ID
 * 
 */
public class AutocompleterToId extends AbstractBeanAutocompleter {

	@Property
	@Parameter(required = true, principal = true, autoconnect = true)
	private Long value;

	public Long getBeanId() {
		return value;
	}

	@SetupRender
	void initBean() {
		if (value != null && getBeanValue() == null) {
			// The display text needs the bean, so this loads it by id and requires daoManager and
			// clazz.
			Object bean = getDaoManager().getGenericDao().findById(getClazz(), value);
			setBeanValue(ReflectionUtils.getStringProperty(bean, getProp()));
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
			// Validation runs on the raw submitted text before it is parsed.
			String submittedValue = getRequest().getParameter(elementName);

			// Let the Validation Support determine if the value is valid.

			getFieldValidationSupport().validate(submittedValue, getResources(), getValidate());

			// If no value has been supplied for the field, then this is also ok.

			if (StringUtils.isEmpty(submittedValue)) {
				value = null;
			} else {
				try {
					// A non-numeric submission becomes null instead of an error, the same as an
					// empty field.
					value = Long.parseLong(submittedValue);
				} catch (NumberFormatException e) {
					value = null;
				}
			}

			// The typed text comes from the "bean" request parameter, so a redisplay keeps what
			// the user entered.
			setBeanValue(getRequest().getParameter("bean"));
		} catch (ValidationException ex) {
			// Errors are recorded with the tracker, and value stays as it was.
			getTracker().recordError(this, ex.getMessage());
		}
	}
}
