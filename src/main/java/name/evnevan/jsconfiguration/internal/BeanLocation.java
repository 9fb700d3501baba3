/*
 * Records where a bean property sits while beans are filled from script data: the owning class,
 * property name and type, and the path of names above it, for log and error text. nextPath extends
 * that path when descending.
 */
package name.evnevan.jsconfiguration.internal;

import java.util.Arrays;

public class BeanLocation {
	public final Class<?> beanType;
	public final String propName;
	public final Class<?> propType;
	public final Object[] path;
	public BeanLocation(Class<?> beanType, String propName, Class<?> propType, Object[] path) {
		super();
		this.beanType = beanType;
		this.propName = propName;
		this.propType = propType;
		this.path = path;
	}
	@Override
	public String toString() {
		return String.format("Property '%s.%s', type '%s'. Path '%s'.", beanType.getName(), propName, propType.getName(), Utils.pathToString(path)); 
	}
	
	public Object[] nextPath() {
		return addToPath(propName, path);
	}
	private Object[] addToPath(String propName, Object... path) {
		// Copies into an array one element longer, so the caller's path stays unchanged. For
		// example, path [a] with propName b yields [a, b].
		Object[] forPath = Arrays.copyOf(path, path.length + 1);
		forPath[forPath.length - 1] = propName;
		return forPath;
	}
}
