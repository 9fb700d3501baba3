package ru.cyneza.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Чтение свойств, создание объектов и разбор типов через рефлексию.
 */
public class ReflectionUtils {

	/**
	 * Exact classes only; all of them are final, so a lookup by getClass() covers every instance.
	 */
	private static final Set<Class<?>> WRAPPERS = new HashSet<Class<?>>(Arrays.<Class<?>> asList(Boolean.class,
			Character.class, Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class, Void.class));

	/**
	 * Значение свойства бина по имени (через геттер).
	 */
	public static Object getProperty(Object bean, String name) {
		try {
			// The name may use PropertyUtils nested and indexed syntax, such as "a.b" or
			// "items[0]"; any failure is rethrown as an unchecked RuntimeException.
			return PropertyUtils.getProperty(bean, name);
		} catch (Exception e) {
			throw new RuntimeException("Can`t read property '" + name + "' of " + bean, e);
		}
	}

	/**
	 * Значение свойства строкой, null для null.
	 */
	public static String getStringProperty(Object bean, String name) {
		Object value = getProperty(bean, name);
		return value == null ? null : value.toString();
	}

	/**
	 * Новый объект через конструктор без аргументов.
	 */
	public static <T> T newInstance(Class<T> clazz) {
		try {
			// Needs an accessible no-argument constructor; any failure is rethrown unchecked.
			return clazz.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Can`t create instance of " + clazz, e);
		}
	}

	/**
	 * Объект обертки примитива (Integer, Long, Boolean...) или строка: неизменяемые значения.
	 */
	public static boolean isPrimitiveWrapper(Object value) {
		return value != null && (WRAPPERS.contains(value.getClass()) || value instanceof String);
	}

	/**
	 * Простой тип, значение которого не копируется по полям: примитив, обертка, строка, число,
	 * дата, перечисление, класс.
	 */
	public static boolean isSimple(Class<?> type) {
		// The Enum check also covers enum constants with their own bodies, whose classes report
		// isEnum() as false.
		return type.isPrimitive() || WRAPPERS.contains(type) || CharSequence.class.isAssignableFrom(type)
				|| Number.class.isAssignableFrom(type) || Date.class.isAssignableFrom(type) || type.isEnum()
				|| Enum.class.isAssignableFrom(type) || Class.class.equals(type);
	}

	/**
	 * Нестатические поля класса и всех его суперклассов, от суперкласса к классу.
	 */
	public static List<Field> getAllFields(Class<?> clazz) {
		List<Field> result = new ArrayList<Field>();
		// An interface has no superclass, so the loop runs once; a null class gives an empty list.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			List<Field> own = new ArrayList<Field>();
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					own.add(field);
				}
			}
			// Prepending each class's fields puts superclass fields first; e.g. for B extends A
			// the list is A's fields, then B's.
			result.addAll(0, own);
		}
		return result;
	}
}
