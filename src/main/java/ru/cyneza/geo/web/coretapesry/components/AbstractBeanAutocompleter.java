/*
 * Base for autocomplete form fields that look up entity beans by typed text. The URL from
 * getAutocomleteUrl leads to onAutocomlete, which asks the BeanSelector for matches, turns each
 * through the ValueEncoder, BeanDisplayer and BeanPrefixDisplayer into an item, and returns them
 * as JSON. Unbound parameters get defaults from the default methods, which rely on daoManager,
 * clazz and prop. Subclasses decide how the submitted value is stored and expose the current id
 * through getBeanId.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.models.EntityBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.tapestry5.Binding;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.FieldValidationSupport;
import org.apache.tapestry5.FieldValidator;
import org.apache.tapestry5.ValidationTracker;
import org.apache.tapestry5.ValueEncoder;
import org.apache.tapestry5.annotations.Environmental;
import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.IncludeStylesheet;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.corelib.base.AbstractField;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.json.JSONArray;
import org.apache.tapestry5.json.JSONObject;
import org.apache.tapestry5.services.ComponentDefaultProvider;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.Response;
import org.apache.tapestry5.util.TextStreamResponse;

/**
 * Standart auto-complete field component.<br/>
 * <code>daoManager</code> can be null when <code>BeanSelector</code> and <code>encoder</code> are overridden.
 * 
 *
 */
@IncludeStylesheet("classpath:ru/cyneza/geo/web/autocompleter/autocompleter.css")
@IncludeJavaScriptLibrary("classpath:ru/cyneza/geo/web/autocompleter/autocompleter.js")
public abstract class AbstractBeanAutocompleter extends AbstractField {
	
	private static final String DEFAULT_PROPERTY = "name";

	/**
	 * Default for minLimit, kept as a String because literal-prefixed parameter values arrive as
	 * strings.
	 */
	private static final String DEFAULT_MINLIMIT = "1";

	@Property
	@Parameter(value = DEFAULT_MINLIMIT, allowNull = false, defaultPrefix = "literal")
	private String minLimit;

	@Property
	@Parameter(defaultPrefix = "literal")
	private String beforeQuery;

	@Property
	@Parameter(defaultPrefix = "literal")
	private String onSuccess;

	@Property
	@Parameter(defaultPrefix = "literal")
	private String onSubmitItem;

	/**
	 * Unlike the other script hooks, onTextChange and onSelectItem default to an empty string
	 * rather than null when unbound.
	 */
	@Property
	@Parameter(value = "", defaultPrefix = "literal")
	private String onTextChange;

	@Property
	@Parameter(value = "", defaultPrefix = "literal")
	private String onSelectItem;

	@Property
	@Parameter(defaultPrefix = "literal")
	private String onInitAcmp;

	/**
	 * Used to control the validation logic for this field.
	 */
	@SuppressWarnings("unchecked")
	@Parameter(defaultPrefix = "validate")
	private FieldValidator<Object> validate;

	/**
	 * A service that encapsulates much of the logic used to read, translate and validated the
	 * submitted value.
	 */
	@Inject
	private FieldValidationSupport fieldValidationSupport;

	/**
	 * Rendering support for feedback messages.
	 */
	@Environmental
	private ValidationTracker tracker;

	@Inject
	private ComponentDefaultProvider defaultProvider;

	@Inject
	private Request request;

	@Inject
	private ComponentResources resources;

	@Resource
	private DaoManager daoManager;

	@Parameter(defaultPrefix = "prop")
	private Class<? extends EntityBean> clazz;

	/**
	 * One property serves both matching the query in the default selector and building the default
	 * display text; it defaults to "name".
	 */
	@Parameter(value = DEFAULT_PROPERTY, allowNull = false, required = true, defaultPrefix = "literal")
	private String prop;

	@Parameter
	private BeanSelector<?> beanSelector;

	public String getBeanValue() {
		return beanValue;
	}

	public void setBeanValue(String beanValue) {
		this.beanValue = beanValue;
	}

	/**
	 * Text shown in the field for the chosen bean; subclasses fill it at setup render and from the
	 * "bean" request parameter on submit.
	 */
	private String beanValue;

	@Parameter
	private BeanDisplayer<Object> beanDisplayer;

	@Inject
	private Response response;

	@Parameter
	private ValueEncoder encoder;

	public abstract Long getBeanId();

	public Object onAutocomlete(EventContext eventContext) {

		// Only XHR requests are answered; a plain browser request gets status 501 with a text
		// body.
		if (!request.isXHR()) {
			response.setStatus(501);
			return new TextStreamResponse("text/plain", "Not Supported. Only XHR.");
		}

		String qName = "query";
		String cidName = "currentRequestId";

		final String query = request.getParameter(qName);
		// A missing or non-numeric currentRequestId makes parseLong throw a NumberFormatException
		// and fails the request.
		final long currentRequestId = Long.parseLong(request.getParameter(cidName));

		Map<String, String> param = new HashMap<String, String>();

		// Every other request parameter goes to the selector as a filter map, so query,
		// currentRequestId and town=5 yield params {town=5}.
		for (String pname : request.getParameterNames()){
			if (pname.equals(qName)||pname.equals(cidName)){
				//skip main
			} else {
				param.put(pname,request.getParameter(pname));
			}
		}


		JSONObject json = new JSONObject();

		// Echoes the client's request id unchanged in the reply.
		json.put("requestId", currentRequestId);

		final JSONArray items = new JSONArray();

		try {
			// An exception from the selector, encoder or either displayer is rethrown wrapped in a
			// RuntimeException, so one failing bean fails the whole reply.
			for (Object current : beanSelector.getBeans(query, param)) {

				JSONObject item = new JSONObject();
				item.put("id", encoder.toClient(current));
				item.put("name", beanDisplayer.show(current));
				item.put("prefix", beanPrefixDisplayer.show(current));

				items.put(item);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		json.put("items", items);

		final String jsonString = json.toString();
		// For one match with the default encoder and prefix displayer the body reads
		// {"requestId":7,"items":[{"id":"12","name":"Moscow","prefix":""}]}.
		return new TextStreamResponse("application/json", jsonString);
	}

	@SuppressWarnings("unchecked")
	BeanDisplayer<?> defaultBeanDisplayer() {
		return new BeanDisplayer<Object>() {
			public String show(Object bean) {
				try {
					return BeanUtils.getProperty(bean, prop);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
	}

	public String getAutocomleteUrl() {
		// The event name must match the handler name onAutocomlete; renaming either one breaks the
		// lookup.
		return resources.createEventLink("autocomlete").toString();
	}

	@SuppressWarnings("unchecked")
	BeanSelector<?> defaultBeanSelector() {
		return new BeanSelector<Object>() {
			@SuppressWarnings("unchecked")
			public List getBeans(String query, Map<String, String> params) {
				// Returns the beans of clazz whose prop starts with query, e.g. query "Mo" on prop
				// "name"; the extra params are ignored here.
				return daoManager.getGenericDao().findAllByPropertyStartWith(clazz, prop, query);
			}
		};
	}

	public interface BeanSelector<T> {
		public List<T> getBeans(String query, Map<String, String> params);
	}

	public interface BeanDisplayer<T> {

		/**
		 * @return строковое представление в выпадающем списке
		 */
		public String show(T bean);
	}

	/**
	 * Интерфейс для показа в поле<br/>
	 * Например: ID | Room number
	 * 
	 *
	 */
	public interface BeanPrefixDisplayer<T> {
		/**
		 * @return строковое представление
		 */
		public String show(T bean);
	}

	final Binding defaultValidate() {
		// Default validation built from the constraints Tapestry finds for the "value" parameter.
		return defaultProvider.defaultValidatorBinding("value", resources);
	}

	public void setProp(String prop) {
		this.prop = prop;
	}

	public String getProp() {
		return prop;
	}

	public void setDaoManager(DaoManager daoManager) {
		this.daoManager = daoManager;
	}

	public DaoManager getDaoManager() {
		return daoManager;
	}

	public void setClazz(Class<? extends EntityBean> clazz) {
		this.clazz = clazz;
	}

	public Class<? extends EntityBean> getClazz() {
		return clazz;
	}

	public void setValidate(FieldValidator<Object> validate) {
		this.validate = validate;
	}

	public FieldValidator<Object> getValidate() {
		return validate;
	}

	public void setFieldValidationSupport(FieldValidationSupport fieldValidationSupport) {
		this.fieldValidationSupport = fieldValidationSupport;
	}

	public FieldValidationSupport getFieldValidationSupport() {
		return fieldValidationSupport;
	}

	public void setTracker(ValidationTracker tracker) {
		this.tracker = tracker;
	}

	public ValidationTracker getTracker() {
		return tracker;
	}

	public void setRequest(Request request) {
		this.request = request;
	}

	public Request getRequest() {
		return request;
	}

	public void setResources(ComponentResources resources) {
		this.resources = resources;
	}

	public ComponentResources getResources() {
		return resources;
	}

	@Parameter
	private BeanPrefixDisplayer<Object> beanPrefixDisplayer;

	@SuppressWarnings("unchecked")
	BeanPrefixDisplayer<?> defaultBeanPrefixDisplayer() {
		return new BeanPrefixDisplayer<Object>() {
			public String show(Object bean) {
				// Default prefix is empty, so each item carries "prefix":"" unless a displayer is
				// bound.
				return "";
			}
		};
	}

	/**
	 * Возвращает кодировщик значения поля по умолчанию (по ID сущности)
	 */
	public ValueEncoder<?> defaultEncoder() {
		// Encodes a bean as its numeric id and decodes by loading clazz by that id through the
		// generic DAO; a non-numeric client value makes parseLong throw.
		return new ValueEncoder<EntityBean<Long>>() {

			public String toClient(EntityBean<Long> value) {
				return String.valueOf(value.getId());
			}

			public EntityBean<Long> toValue(String clientValue) {
				return getDaoManager().getGenericDao().findById(clazz, Long.parseLong(clientValue));
			}
		};
	}

	@Parameter
	@Property
	private String formName;

	public ValueEncoder<?> getEncoder() {
		return encoder;
	}

	public void setEncoder(ValueEncoder<?> encoder) {
		this.encoder = encoder;
	}

	/**
	 * A plain boolean parameter, so it reads false when unbound.
	 */
	@Property
	@Parameter
	private boolean autosubmit;

}
