/*
 * Loads configuration written as JavaScript into one Rhino scope and answers typed lookups against
 * it by path. The constructor runs every script part in order in that shared scope. Each lookup
 * checks the path, splits it into property names and walks the scope inside an entered Rhino
 * Context. The value it finds is then handed to JSImplementation for conversion. In required
 * ("get") variants `query` throws PathNotFoundException for a missing path, while find/getDef
 * variants return null or the default; function lookups resolve the script function once and enter
 * a fresh Context on every call.
 */
package name.evnevan.jsconfiguration;

import static java.lang.String.format;
import static name.evnevan.defense.Defense.notBlank;
import static name.evnevan.defense.Defense.notEmpty;
import static name.evnevan.defense.Defense.notNull;
import static name.evnevan.jsconfiguration.internal.Utils.pathToString;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import name.evnevan.jsconfiguration.exceptions.ConfigurationException;
import name.evnevan.jsconfiguration.exceptions.PathNotFoundException;
import name.evnevan.jsconfiguration.internal.JSImplementation;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;

public final class JSConfiguration implements Configuration {

	/**
	 * Top-level scope holding the standard objects plus every global the configuration scripts
	 * defined; every query starts here, and function calls use it as both scope and `this`.
	 */
	private final Scriptable scope;
	private final JSImplementation impl;
	
	/**
	 * Parts are compiled and run in argument order; source names count from 1
	 * ("<Configuration_1>"), while the read-failure message uses the zero-based index i.
	 */
	public JSConfiguration(Reader... codeParts) {
        // A Rhino Context is bound to the current thread; the exit in finally balances this enter
        // even when a script throws.
        Context cx = Context.enter();
        try {
        	scope = cx.initStandardObjects();
        	for (int i = 0; i < codeParts.length; i++) {
        		Reader part = codeParts[i];
				Script script;
				try {
					script = cx.compileReader(part, "<Configuration_" + (i + 1) + ">", 1, null);
				} catch (IOException e) {
					throw new ConfigurationException("Can't read configuration " + i, e);
				}
				// Running each part in the same scope lets later parts see globals of earlier
				// ones; a name defined twice keeps the later value.
				script.exec(cx, scope);
        	}
        } finally {
            Context.exit();
        }
        impl = new JSImplementation();
    }
	
	@Override
	public boolean has(Object... path) {
		defensePath(path);
		// Uses a non-required query, so a missing path yields null instead of throwing; an
		// existing property whose value comes back as null also reports false.
		return query(false, path) != null;
	}
	
	@Override
	public <T> T get(Class<T> type, Object... path) {
		return getInternal(true, type, null, path);
	}
	
	@Override
	public <T> T find(Class<T> type, Object... path) {
		return getInternal(false, type, null, path);
	}
	
	@Override
	public <T> T getDef(Class<T> type, T byDefault, Object... path) {
		return getInternal(false, type, byDefault, path);
	}

	/**
	 * Shared by get, find and getDef: `required` decides whether a missing path throws, and
	 * byDefault replaces any null result, whether from a missing path or from conversion. Example:
	 * getDef(Integer.class, 5, "a.b") where `a` has no `b` returns 5.
	 */
	private <T> T getInternal(final boolean required, final Class<T> type, final T byDefault, Object... path) {
		defensePath(path);
		notNull(type, "type");
		Operation task = new Operation() {
			@Override
			public Object run() {
				Object query = query(required, path);
				Object result;
				if (query == null) {
					result = null;
				} else {
					result = impl.getRaw(type, query);
				}
				return result == null ? byDefault : result;
			}
		};
		// Unchecked cast; the object is whatever impl.getRaw returned.
		return (T) runInContext(task);
	}

	@Override
	public List<Property> getProperties() {
		return getProperties(new Object[0]);
	}
	
	@Override
	public List<Property> getProperties(final Object... path) {
		// Only null-checked, not passed through defensePath, so an empty path is allowed and makes
		// query return the root scope; parse still rejects unsupported part types.
		notNull(path, "path");
		Operation task = new Operation() {
			@Override
			@SuppressWarnings("unchecked")
			public Object run() {
				Object query = query(true, path);
				// A value that is not an object, such as a number or string, yields an empty list
				// rather than an error.
				if (query == null || !(query instanceof Scriptable))
					return Collections.emptyList();
				Scriptable sc = (Scriptable) query;
				List<Property> res = new ArrayList<>();
				for (Object id : sc.getIds()) {
					// Non-string ids, such as the numeric indices of array elements, are skipped.
					if (id instanceof String)
						res.add(new Property(id.toString()));
				}
				return Collections.unmodifiableList(res);
			}
		};
		return (List<Property>) runInContext(task);
	}

	@Override
	public Map<String, Object> getMap(Object... path) {
		return getMapInternal(true, Object.class, path);
	}
	
	@Override
	public Map<String, Object> findMap(Object... path) {
		return getMapInternal(false, Object.class, path);
	}
	
	@Override
	public <T> Map<String, T> getMap(Class<T> valueType, Object... path) {
		return getMapInternal(true, valueType, path);
	}
	
	@Override
	public <T> Map<String, T> findMap(Class<T> valueType, Object... path) {
		return getMapInternal(false, valueType, path);
	}
	
	@SuppressWarnings("unchecked")
	private <T> Map<String, T> getMapInternal(final boolean required, final Class<T> valueType, final Object... path) {
		// With required false a missing path returns null, while a present value that is not an
		// object returns an empty map.
		defensePath(path);
		notNull(valueType, "valueType");
		Operation task = new Operation() {
			@Override
			public Object run() {
				Object obj = query(required, path);
				if (obj == null)
					return null;
				if (!(obj instanceof Scriptable))
					return Collections.emptyMap();
				Scriptable sc = (Scriptable) obj;
				return impl.getMap(valueType, sc);
			}
		};
		Map<String, T> result = (Map<String, T>) runInContext(task);
		// Null is passed through unwrapped, so findMap lets callers tell a missing path from an
		// empty object.
		return result == null ? null : Collections.unmodifiableMap(result);
	}

	@Override
	public <T> T getBean(Class<T> valueType, Object... path) {
		return getBeanInternal(true, valueType, path);
	}

	@Override
	public <T> T findBean(Class<T> valueType, Object... path) {
		return getBeanInternal(false, valueType, path);
	}

	private <T> T getBeanInternal(final boolean required, final Class<T> valueType, final Object... path) {
		defensePath(path);
		notNull(valueType, "valueType");
		Operation task = new Operation() {
			@Override
			public Object run() {
				Object obj = query(required, path);
				if (obj == null)
					return null;
				// Unlike the map lookups, a non-object value here is an error rather than an empty
				// result.
				if (!(obj instanceof Scriptable))
					throw new IllegalArgumentException(format("Path %s not contain object", pathToString(path)));
				return impl.getBean(valueType, (Scriptable) obj, path);
			}
		};
		return (T) runInContext(task);
	}

	@Override
	public <T> Function<T> getFunction(final Class<T> returnClass, final Object... path) {
		return getFunctionInternal(true, returnClass, path);
	}

	@Override
	public <T> Function<T> findFunction(final Class<T> returnClass, final Object... path) {
		return getFunctionInternal(false, returnClass, path);
	}

	@Override
	public <T> Function<T> getBeanFunction(final Class<T> beanClass, final Object... path) {
		return getBeanFunctionInternal(true, beanClass, path);
	}
	
	@Override
	public <T> Function<T> findBeanFunction(final Class<T> beanClass, final Object... path) {
		return getBeanFunctionInternal(false, beanClass, path);
	}

	@Override
	public <T> Function<Map<String, T>> getMapFunction(final Class<T> valueType, final Object... path) {
		return getMapFunctionInternal(true, valueType, path);
	}
	
	@Override
	public <T> Function<Map<String, T>> findMapFunction(final Class<T> valueType, final Object... path) {
		return getMapFunctionInternal(false, valueType, path);
	}
	
	/**
	 * The transformer runs on each call's return value: a non-object result gives null, and the
	 * map is not wrapped unmodifiable as getMapInternal does.
	 */
	private <T> Function<Map<String, T>> getMapFunctionInternal(final boolean required, final Class<T> valueType, final Object... path) {
		notNull(valueType, "valueType");
		TypeTransformer<Map<String, T>> tt = new TypeTransformer<Map<String, T>>() {
			@Override
			public Map<String, T> transform(Object obj) {
				if (!(obj instanceof Scriptable))
					return null;
				return impl.getMap(valueType, (Scriptable) obj);
			}
		};
		return getFunctionForTransformer(required, tt, path);
	}

	private <T> Function<T> getBeanFunctionInternal(final boolean required, final Class<T> beanClass, final Object... path) {
		notNull(beanClass, "beanClass");
		TypeTransformer<T> tt = new TypeTransformer<T>() {
			@Override
			public T transform(Object obj) {
				if (!(obj instanceof Scriptable))
					return null;
				return impl.getBean(beanClass, (Scriptable) obj, path);
			}
		};
		return getFunctionForTransformer(required, tt, path);
	}
	
	private <T> Function<T> getFunctionInternal(final boolean required, final Class<?> returnType, final Object... path) {
		notNull(returnType, "returnType");
		TypeTransformer<T> tt = new TypeTransformer<T>() {
			@Override
			public T transform(Object obj) {
				// Unchecked cast of whatever impl.jsToJava produces for returnType.
				return (T) impl.jsToJava(obj, returnType);
			}
		};
		return getFunctionForTransformer(required, tt, path);
	}
	
	/**
	 * The function is resolved once, when the wrapper is created, so path errors surface here
	 * rather than on call.
	 */
	private <T> Function<T> getFunctionForTransformer(final boolean required, final TypeTransformer<T> typeTransformer, final Object... path) {
		defensePath(path);
		Operation task = new Operation() {
			@Override
			public Object run() {
				Object sc = query(required, path);
				// With required false a missing path makes query return null, which also fails
				// this check, so find variants throw ConfigurationException here too.
				if (!(sc instanceof org.mozilla.javascript.Function))
					throw new ConfigurationException(format("Path '%s' not contains function", pathToString(path)));
				return sc;
			}
		};
		final org.mozilla.javascript.Function f = (org.mozilla.javascript.Function) runInContext(task);
		return new Function<T>() {
			@Override
			public T call(Object... args) {
				// The wrapper may be called later or from another thread, so it enters its own
				// Context for each call and converts the result before exiting.
				Context cx = Context.enter();
				try {
					Object obj = f.call(cx, scope, scope, args);
					return typeTransformer.transform(obj);
				} finally {
					Context.exit();
				}
			}
		};
	}
	
	private void defensePath(Object... path) {
		notNull(path, "path");
		notEmpty(path, "path");
		// Only String and Property parts are accepted; strings must not be blank.
		for (Object part : path) {
			if (part instanceof String) {
				notBlank((String)part, "part of path");
			} else if (!(part instanceof Property)) {
				throw new IllegalArgumentException(format("Type '%s' not supported", part.getClass().getName()));
			} 
		}
	}
	
	/**
	 * Every name but the last must resolve to a Scriptable; the last may hold any value. Example:
	 * ("db.pool", "size") parses to [db, pool, size]: db and pool must be objects, and size's
	 * value is returned.
	 */
	private Object query(boolean required, Object... path) {
		List<String> props = parse(path);
		if (props.isEmpty())
			return scope;
		Scriptable curScope = scope;
		for (int i = 0; i < props.size() - 1; i++) {
			String prop = props.get(i);
			Object obj = curScope.get(prop, curScope);
			if (!(obj instanceof Scriptable))
				if (required)
					throw new PathNotFoundException(pathToString(path));
				else
					return null;
			curScope = (Scriptable) obj;
		}
		Object res = curScope.get(props.get(props.size() - 1), curScope);
		// Only NOT_FOUND counts as missing; an existing property holding null or undefined is
		// returned as found.
		if (res == Scriptable.NOT_FOUND) {
			if (required)
				throw new PathNotFoundException(pathToString(path));
			else
				return null;
		}
		return res;
	}
	
	/**
	 * Unshielded strings are split on dots, so "a.b" gives [a, b]. A leading '#' keeps the rest as
	 * one name, so "#a.b" is the single property "a.b". Java's split drops trailing empty pieces,
	 * so "a." gives [a]. Property parts are always single names.
	 */
	private List<String> parse(Object... path) {
		List<String> res = new ArrayList<>();
		for (Object part : path) {
			if (part instanceof String) {
				String spart = (String) part;
				if (shielded(spart)) {
					res.add(removeShield(spart));
				} else {
					String[] splited = spart.split("\\.");
					for (String s : splited) {
						res.add(s);
					}
				}
			} else if (part instanceof Property) {
				res.add(((Property)part).getName());
			} else {
				throw new UnsupportedOperationException(
						String.format("Type '%s' not supported in path expressions", part.getClass().getName()));
			}
		}
		return res;
	}
	
	private String removeShield(String part) {
		// Removes only the first character, so "##x" becomes the name "#x".
		return part.substring(1);
	}
	
	private boolean shielded(String part) {
		return part.startsWith("#");
	}

	/**
	 * Property access on Rhino objects runs with a Context entered on this thread; the exit in
	 * finally keeps enter and exit balanced when the task throws.
	 */
	private Object runInContext(Operation task) {
		Context.enter();
		try {
			return task.run();
		} finally {
			Context.exit();
		}
	}
	
	public static String toPath(String... paths) {
		// Joins parts with dots and applies no '#' shielding; a null element becomes an empty
		// segment, so ("a", null, "b") gives "a..b".
		StringBuffer buf = new StringBuffer(paths.length);
		for (int i = 0; i < paths.length; i++) {
			if (i > 0)
				buf.append(".");
			if (paths[i] != null)
				buf.append(paths[i]);
		}
		return buf.toString();
	}
	
	/**
	 * Unit of work that runInContext executes inside an entered Context.
	 */
	private static interface Operation {
		Object run();
	}
	
	/**
	 * Converts the raw value returned by a script function call into the caller's Java type.
	 */
	private static interface TypeTransformer<T> {
		T transform(Object obj);
	}
}
