package name.evnevan.jsconfiguration.internal;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import name.evnevan.jsconfiguration.JSConfiguration;
import name.evnevan.jsconfiguration.exceptions.ConfigurationException;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;

public class JSImplementation {
	private static Logger logger = Logger.getLogger(JSConfiguration.class.getName());
	/**
	 * Recursively retrieves a map from a JavaScript object.
	 * 
	 * @param valueType  The type of the map values
	 * @param sc   The JavaScript object
	 * @return Map of values
	 */
	@SuppressWarnings("unchecked")
	public <T> Map<String, T> getMap(Class<T> valueType, Scriptable sc) {
		Map<String, T> result = new HashMap<>();
		Object[] ids = sc.getIds();
		for (int i = 0; i < ids.length; i++) {
			Object oprop = ids[i];
			if (oprop instanceof String) {
				String propName = oprop.toString();
				Object value = sc.get(propName, sc);
				Object converted = getRaw(valueType, value);
				result.put(propName, (T)converted);
			}
		}
		return result;
	}

	/**
	 * Recursively converts a JavaScript value to a Java value.
	 * 
	 * @param valueType  The type of the value
	 * @param value  The JavaScript value
	 * @return Java value
	 */
	public Object getRaw(Class<?> valueType, Object value) {
		Object converted = jsToJava(value, valueType);
		// Passing for Object.class often returns NativeArray
		if (converted instanceof NativeArray) {
			NativeArray na = (NativeArray)converted;
			// The length is narrowed to int, so a JavaScript array longer than Integer.MAX_VALUE
			// would give a wrong length.
			int length = (int)na.getLength();
			Object[] array = new Object[length]; 
			for (int i = 0; i < length; i++) {
				// Elements are converted as Object, so nested arrays become Object[] and nested
				// objects become maps.
				array[i] = getRaw(Object.class, na.get(i, na));
			}
			return array;
		}
		// Passing for Object.class often returns NativeObject
		if (converted instanceof NativeObject) {
			// The original value is passed, not converted, so the map is built from the JavaScript
			// object with Object values.
			return getMap(Object.class, (NativeObject)value);
		}
		return converted;
	}
	
	/**
	 * Retrieves a bean or some value from a container object that implements {@link Scriptable}.
	 * If method argument is not a simple type, then an attempt is made to take it
	 * as the next object that implements {@link Scriptable}. If there was no
	 * such child object, then nothing happens.
	 * 
	 * @param valueType  The type of the bean that we want to return
	 * @param sc  The container containing some kind of bean
	 * @param path  The path to the container
	 * @return A bean
	 */
	public <T> T getBean(Class<T> valueType, Scriptable sc, Object... path) {
		BeanInfo beanInfo;
		try {
			beanInfo = Introspector.getBeanInfo(valueType);
		}
		catch (IntrospectionException e) {
			throw new ConfigurationException(e);
		}
		PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
		// Create properties map
		Map<String, PropertyDescriptor> propsMap = new HashMap<>(pds.length);
		for (PropertyDescriptor pd: pds) {
			propsMap.put(pd.getName(), pd);
		}
		T result = newInstance(valueType);
		Object[] ids = sc.getIds();
		for (int i = 0; i < ids.length; i++) {
			Object oprop = ids[i];
			if (oprop instanceof String) {
				// Get the property
				String propName = oprop.toString();
				PropertyDescriptor pd = propsMap.get(propName);

				if (pd == null) {
					// Unknown JavaScript properties are only logged, so typos in configuration do
					// not stop loading.
					logger.warning(String.format("Property '%s' not found  for bean class %s. Path '%s'. Skip.", propName, valueType.getName(), Utils.pathToString(path)));
				}
				else {
					Class<?> propType = pd.getPropertyType();
					BeanLocation location = new BeanLocation(valueType, propName, propType, path);
					Method wm = pd.getWriteMethod();
					if (wm == null) {
						logger.warning(String.format("Not found setter. %s Skip.", location));
					}
					else {
						// Indexed properties are rejected only when a value for them is present
						// and a setter exists.
						if (pd instanceof IndexedPropertyDescriptor) { 
							throw new UnsupportedOperationException(String.format("Property is indexed. %s Indexed properties not supported.", location));
						}
						
						Object value = sc.get(propName, sc);
						// Missing or null JavaScript values leave the setter uncalled, so the bean
						// keeps whatever its constructor set.
						if (!notExists(value)) {
							Object toSet;
							
							// Simple type
							if (isSimpleType(propType)) {
								toSet = jsToJava(value, propType);
							}
							
							// Array simple or bean
							else if (propType.isArray()) {
								// The generic parameter type of the setter is passed so that
								// arrays of generic collections or maps keep their element types.
								toSet = getBeanArray(value, propType, wm.getGenericParameterTypes()[0], location);
							}
							
							// Collection
							else if (Collection.class.isAssignableFrom(propType)) {
								// The cast assumes the setter parameter is declared with type
								// arguments; a raw collection type fails with ClassCastException.
								toSet = getBeanCollection(propType, value, (ParameterizedType)wm.getGenericParameterTypes()[0], location);
							}
							
							// From here we get an object or a map
							else {
								Scriptable sc2 = toScriptable(location, value);
								// Map
								if (Map.class.isAssignableFrom(propType)) {
									toSet = getBeanMap((ParameterizedType)wm.getGenericParameterTypes()[0], sc2, location);
								}
								
								// Bean
								else {
									// The property name is appended to the path so that nested
									// errors report the full location.
									toSet = getBean(propType, sc2, location.nextPath());
								}
							}
							invokeMthod(result, wm, toSet);
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Retrieves an array from a JavaScript value.
	 * 
	 * @param value  the JavaScript array
	 * @param propType  the desired type of the array
	 * @param gtype  the generic type of the desired array
	 * @param location  the name of the bean property for the diagnostic of errors
	 * @return the desired array
	 */
	private Object getBeanArray(Object value, Class<?> propType, Type gtype, BeanLocation location) {
		checkArray(location, value);
		Class<?> ct = propType.getComponentType();

		// Simple type?
		if (isSimpleType(ct)) {
			// For simple component types the whole array is converted in one call, which also
			// covers primitive arrays.
			return jsToJava(value, propType);
		}
		else {
			// Array of beans
			NativeArray na = (NativeArray)value;
			int length = (int)na.getLength();
			Object res = Array.newInstance(ct, length);
			for (int j = 0; j < length; j++) {
				// A non-object element, such as a number in an array of beans, fails here with
				// ClassCastException.
				Scriptable sc2 = (Scriptable)na.get(j, na);;
				Object item;
				
				// Item absent?
				if (notExists(sc2)) {
					item = null;
				}
				else {
					// When the declared type is a plain Class rather than GenericArrayType, nested
					// collections and maps get a null generic type and fail on use.
					Type genericComponentType = (gtype instanceof GenericArrayType) ? ((GenericArrayType)gtype).getGenericComponentType() : null;
					if (Collection.class.isAssignableFrom(ct)) {
						item = getBeanCollection(ct, sc2, (ParameterizedType)genericComponentType, location);
					}
					else if (Map.class.isAssignableFrom(ct)) {
						item = getBeanMap((ParameterizedType)genericComponentType, sc2, location);
					}
					else if (ct.isArray()) {
						item = getBeanArray(sc2, ct, genericComponentType, location);
					}
					else {
						item = getBean(ct, sc2, location.nextPath());
					}
				}
				Array.set(res, j, item);
			}
				
			return res;
		}
	}
	
	/**
	 * Retrieves a {@link Collection} from a JavaScript array.
	 * 
	 * @param collectionType  the type of the resulting {@link Collection}. If a <code>List</code> or <code>Set</code>, 
	 * then respectively value will be created <code>ArrayList</code> or <code>HashSet</code>
	 * @param value  a value of the JavaScript object
	 * @param gtype  generic type information of the collection
	 * @param location  the name of the bean property for the diagnostic of errors
	 * @return {@link Collection} instance
	 */
	private Collection<Object> getBeanCollection(Class<?> collectionType, Object value, ParameterizedType gtype, BeanLocation location) {
		checkArray(location, value);
		NativeArray na = (NativeArray)value;
		
		// Get the collection item type
		Type generic = getGeneric(gtype, 0);
		if (generic == null) {
			logUnknownGeneric(location);
			// With no element type the property is set to an immutable empty list, even when a Set
			// is expected.
			return Collections.emptyList();
		}
		
		// Create a collection
		Collection<Object> res;
		try {
			res = createCollection(collectionType);
		} catch (UnsupportedCollectionException e) {
			throw new UnsupportedOperationException(String.format("Collection type not supported. %s ", location), e);
		}
		
		Class<?> genericClass = typeToClass(location, generic);
		
		// Array of simple values
		if (isSimpleType(genericClass)) {
			// Get an empty array of the desired type in order to hint to Mozilla
			Object array = jsToJava(value, Array.newInstance(genericClass, 0).getClass());
			// Postcondition
			if (!array.getClass().isArray()) {
				throw new ConfigurationException(String.format("Error converting simple array. %s", location));
			}
			
			int length = Array.getLength(array);
			for (int i = 0; i < length; i++) {
				res.add(Array.get(array, i));
			}
		}
		
		// Compound
		else {
			// Fill array
			int length = (int)na.getLength();
			for (int j = 0; j < length; j++) {
				Scriptable sc2 = (Scriptable)na.get(j, na);
				Object item;
				
				// Item absent?
				if (notExists(sc2)) {
					item = null;
				}
				else {
					if (Collection.class.isAssignableFrom(genericClass)) {
						item = getBeanCollection(genericClass, sc2, (ParameterizedType)generic, location);
					}
					else if (Map.class.isAssignableFrom(genericClass)) {
						item = getBeanMap((ParameterizedType)generic, sc2, location);
					}
					else if (genericClass.isArray()) {
						item = getBeanArray(sc2, genericClass, generic, location);
					}
					else {
						item = getBean(genericClass, sc2, location.nextPath());
					}
				}
				res.add(item);
			}
		}
		return res;
	}

	private Collection<Object> createCollection(Class<?> collectionType) throws UnsupportedCollectionException {
		if (List.class.isAssignableFrom(collectionType)) {
			return new ArrayList<>();
		}
		if (Set.class.isAssignableFrom(collectionType)) {
			return new HashSet<>();
		}
		throw new UnsupportedCollectionException(collectionType);
	}
	class UnsupportedCollectionException extends Exception {
		private static final long serialVersionUID = 330485929450365250L;

		public UnsupportedCollectionException(Class<?> type) {
			super(String.format("Collection type '%s' not supported. Supported List, Set", type.getName()));
		}
	}

	private Map<String, Object> getBeanMap(ParameterizedType gtype, Scriptable sc, BeanLocation location) {
		Type keyType = getGeneric(gtype, 0);
		Type valueType = getGeneric(gtype, 1);
		if (keyType == null || valueType == null) {
			logUnknownGeneric(location);
			return Collections.emptyMap();
		}
		
		Class<?> keyTypeClass = typeToClass(location, keyType);
		Class<?> valueTypeClass = typeToClass(location, valueType);
		// Maps with Object values are read loosely and returned mutable, and key types are not
		// checked.
		if (Object.class.equals(valueTypeClass)) {
			return getMap(Object.class, sc);
		}
		// Only String keys are accepted because JavaScript property names are strings.
		if (!keyTypeClass.equals(String.class)) {
			throw new ConfigurationException(String.format("Map keys must be only String class. %s", location));
		}
		
		// Fill map
		Map<String, Object> res = new HashMap<>();
		boolean isSimpleValue = isSimpleType(valueTypeClass);
		Object[] ids = sc.getIds();
		for (int i = 0; i < ids.length; i++) {
			Object oprop = ids[i];
			if (oprop instanceof String) {
				// Get the property
				String propName = oprop.toString();
				Object value = sc.get(propName, sc);

				// Translate value to Object
				Object item;
				// Item absent?
				if (notExists(value)) {
					item = null;
				}
				else if (isSimpleValue) {
					item = jsToJava(value, valueTypeClass);
				}
				else {
					if (Collection.class.isAssignableFrom(valueTypeClass)) {
						item = getBeanCollection(valueTypeClass, value, (ParameterizedType)valueType, location);
					}
					else if (Map.class.isAssignableFrom(valueTypeClass)) {
						item = getBeanMap((ParameterizedType)valueType, toScriptable(location, value), location);
					}
					else if (valueTypeClass.isArray()) {
						item = getBeanArray(value, valueTypeClass, valueType, location);
					}
					else {
						item = (Object)getBean(valueTypeClass, toScriptable(location, value), location.nextPath());
					}
				}
				res.put(propName, item);
			}
		}
		// Typed maps are returned read-only, unlike the Object-valued branch above.
		return Collections.unmodifiableMap(res);
	}
	
	/**
	 * Converts a JavaScript value to a Java value of the given type.
	 */
	public Object jsToJava(Object value, Class<?> valueTypeClass) {
		return Context.jsToJava(value, valueTypeClass);
	}

	private Scriptable toScriptable(BeanLocation location, Object value) {
		if (!(value instanceof Scriptable)) {
			throw new IllegalArgumentException(String.format("Property not containt object. %s", location));
		}
		return (Scriptable)value;
	}
	
	private boolean notExists(Object value) {
		// Rhino returns Scriptable.NOT_FOUND for an absent property, so it is treated the same as
		// null.
		return value == null || value == Scriptable.NOT_FOUND;
	}

	private void checkArray(BeanLocation location, Object value) {
		if (!(value instanceof NativeArray)) {
			throw new IllegalArgumentException(String.format("Property not containt array. Expected array. %s", location));
		}
	}

	/**
	 * Gets an indexed generic type, if it exists.
	 * @param gtype  The parameterized type
	 * @param i   the index of a type
	 * @return The i-th type, or null if there is none
	 */
	private Type getGeneric(ParameterizedType gtype, int i) {
		Type[] typeArguments = gtype.getActualTypeArguments();
		// Returns null rather than throwing when there are fewer type arguments than the index,
		// e.g. index 1 for a one-argument type.
		if (typeArguments.length <= i) {
			return null;
		}
		return typeArguments[i];
		
	}

	private Class<?> typeToClass(BeanLocation location, Type generic) {
		Class<?> genericClass;
		
		// Plain class
		if (generic instanceof Class) {
			genericClass = (Class<?>)generic;
		}
		
		// List<String>
		else if (generic instanceof ParameterizedType) {
			genericClass = (Class<?>)((ParameterizedType)generic).getRawType();
		}
		
		// Generic array, e.g. List<String>[]
		else if (generic instanceof GenericArrayType) {
			Type type = ((GenericArrayType)generic).getGenericComponentType();
			// Recurses for the component, e.g. List<String>[] resolves to the class of List[].
			genericClass = Array.newInstance(typeToClass(location, type), 0).getClass();
		}
		else {
			throw new UnsupportedOperationException(String.format("Generic type '%s' not supported. %s", generic, location));
		}
		return genericClass;
	}

	private void logUnknownGeneric(BeanLocation location) {
		logger.warning(String.format("Unknown generic type. Skipped. %s", location));
	}
	
	private <T> T newInstance(Class<T> valueType) {
		try {
			// Requires an accessible no-argument constructor; any failure is wrapped in
			// ConfigurationException.
			return valueType.newInstance();
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}
	}

	private <T> void invokeMthod(T result, Method m, Object converted) {
		try {
			m.invoke(result, converted);
		} catch (Exception e) {
			// IllegalArgumentException, 
			// IllegalAccessException, InvocationTargetException
			throw new ConfigurationException(e);
		}
	}

	private boolean isSimpleType(Class<?> type) {
		// Primitives, numbers, booleans, dates, characters and strings are converted directly by
		// Rhino instead of walking them as objects.
		return type.isPrimitive() || Number.class.isAssignableFrom(type)
			|| Boolean.class.isAssignableFrom(type)
			|| Date.class.isAssignableFrom(type)
			|| Character.class.isAssignableFrom(type)
			|| String.class.isAssignableFrom(type);
	}

}
