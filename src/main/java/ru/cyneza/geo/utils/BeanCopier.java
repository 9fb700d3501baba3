package ru.cyneza.geo.utils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ArrayUtils;

import ru.cyneza.utils.ProxyUtils;
import ru.cyneza.utils.ReflectionUtils;

/**
 * Создает глубокую копию бина с полной поддержкой циклических связей.
 */
public class BeanCopier {

	/**
	 * Maps each source object to its copy so shared references stay shared in the copy and cycles
	 * end instead of recursing forever.
	 */
	private final Map<Object, Object> copiedObjects = new HashMap<Object, Object>();
	/**
	 * Once set, every later copy call throws.
	 */
	private boolean closed;

	/**
	 * Метод создает глубокую копию pojo объекта.
	 * 
	 * @param bean
	 *            копируемый объект.
	 * @return созданная копия.
	 */
	public Object deepCopy(Object bean) {
		// A null maxLevel means no depth limit.
		return deepCopyInternal(bean, 0, null);
	}

	/**
	 * Метод создает глубокую копию pojo объекта.
	 * 
	 * @param bean
	 *            копируемый объект.
	 * @param maxLevel
	 *            максимальная глубина копирования. ограничивает максимальную глубину просмотра связей.
	 * @return созданная копия.
	 */
	public Object deepCopy(Object bean, Integer maxLevel) {
		return deepCopyInternal(bean, 0, maxLevel);
	}

	/**
	 * Приватный метод создает глубокую копию pojo объекта.
	 * 
	 * @param bean
	 *            копируемый объект.
	 * @param level
	 *            текущий уровень рекурсии.
	 * @param maxLevel
	 *            максимальная глубина копирования. ограничивает максимальную глубину просмотра связей.
	 * @return созданная копия.
	 */
	private Object deepCopyInternal(Object bean, int level, Integer maxLevel) {
		// Beyond maxLevel the original object is returned, so parts of the copy deeper than the
		// limit are shared with the source.
		if (maxLevel != null && level > maxLevel) {
			return bean;
		}

		if (closed) {
			throw new IllegalStateException("Copier is closed.");
		}

		try {
			if (bean == null) {
				return null;
			}

			// Wrapper values are returned as they are rather than copied.
			if (ReflectionUtils.isPrimitiveWrapper(bean)) {
				return bean;
			}

			// проверка, что объект уже копировался.
			// Это необходимо для сохранения связей между сущностями и предотвращения рекурсии.
			Object canBeCopy = copiedObjects.get(bean);
			if (canBeCopy != null) {
				return canBeCopy;
			}

			Class<?> clazz = ProxyUtils.getPojoClass(bean);

			// The class must have an accessible no-argument constructor; the exception is wrapped
			// into the RuntimeException below.
			Object result = clazz.newInstance();
			// The copy is registered before its fields are filled so that a cycle back to this
			// bean finds it and does not recurse.
			copiedObjects.put(bean, result);

			List<Field> fields = ReflectionUtils.getAllFields(clazz);
			for (Field field : fields) {
				String pname = field.getName();
				// Only fields with a readable getter on the source and a writable setter on the
				// copy are copied; other fields keep their constructor values.
				if (PropertyUtils.isWriteable(result, pname) && PropertyUtils.isReadable(bean, pname)) {
					PropertyDescriptor pdRead = PropertyUtils.getPropertyDescriptor(bean, pname);
					PropertyDescriptor pdWrite = PropertyUtils.getPropertyDescriptor(result, pname);

					Object value = pdRead.getReadMethod().invoke(bean, ArrayUtils.EMPTY_OBJECT_ARRAY);
					if (value == null) {
						pdWrite.getWriteMethod().invoke(result, new Object[] { null });
					} else {
						Class<?> valueClass = value.getClass();

						// Sets are written back as a LinkedHashSet and other collections as an
						// ArrayList, so the setter must accept that type.
						if (value instanceof Collection) {
							Collection collection = value instanceof Set ? new LinkedHashSet() : new ArrayList();
							for (Object object : (Collection) value) {
								collection.add(deepCopyInternal(object, level + 1, maxLevel));
							}
							pdWrite.getWriteMethod().invoke(result, collection);

						} else if (value.getClass().isArray()) {
							int length = Array.getLength(value);
							Class<?> componentType = valueClass.getComponentType();
							// Arrays of simple component types copy elements as they are; other
							// elements are deep copied one level deeper.
							Object array = Array.newInstance(componentType, Array.getLength(value));

							for (int i = 0; i < length; i++) {
								Array.set(array, i, ReflectionUtils.isSimple(componentType) ? Array.get(value, i) : deepCopyInternal(Array.get(value, i), level + 1,
										maxLevel));
							}

							pdWrite.getWriteMethod().invoke(result, array);
						} else if (ReflectionUtils.isSimple(field.getType())) {
							pdWrite.getWriteMethod().invoke(result, value);
						} else {
							pdWrite.getWriteMethod().invoke(result, deepCopyInternal(value, level + 1, maxLevel));
						}
					}
				}
			}

			return result;
		} catch (Exception e) {
			throw new RuntimeException("Can`t create copy of object", e);
		}
	}

	/**
	 * Прекратить использование данного копировальщика.
	 */
	public void close() {
		// The map is cleared, so a closed copier no longer holds references to copied objects.
		closed = true;
		copiedObjects.clear();
	}

    public boolean isClosed() {
        return closed;
    }
}
