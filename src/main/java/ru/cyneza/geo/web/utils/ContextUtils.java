/*
 * Converts between Tapestry event contexts and parameter objects whose fields carry @ContextName.
 * createContext flattens non-null annotated bean properties into alternating name and value
 * entries. buildParamsObject reads them back by finding each name and taking the entry after it.
 * Only properties backed by a field declared directly on the class take part; inherited fields are
 * skipped.
 */
package ru.cyneza.geo.web.utils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.tapestry5.EventContext;

import ru.cyneza.geo.dao.utils.ContextName;
import ru.cyneza.utils.ReflectionUtils;

public class ContextUtils {

    /**
     * Each annotated property whose name is present needs a public setter, or a RuntimeException
     * names the property. Properties whose names are absent keep their defaults. Every failure,
     * including a conversion error from ec.get, is wrapped in a RuntimeException.
     */
    public static <T> T buildParamsObject(Class<T> clazz, EventContext ec) {
        try {
            final T result = ReflectionUtils.newInstance(clazz);
            final PropertyDescriptor[] pmds = PropertyUtils.getPropertyDescriptors(clazz);
            for (final PropertyDescriptor pmd : pmds) {
                final Field field;
                try {
                    field = clazz.getDeclaredField(pmd.getName());
                } catch (NoSuchFieldException e) {
                    continue;
                }
                final ContextName contextName = field.getAnnotation(ContextName.class);
                if (contextName != null) {
                    final int index = getIndex(ec, contextName.value());
                    if (index != -1) {
                        final Method wm = pmd.getWriteMethod();
                        if (wm == null) {
                            throw new RuntimeException(String.format("No setter for property %s.%s", clazz.getName(), pmd.getName()));
                        }
                        // Converts the context entry to the field's declared type using the event
                        // context's own coercion.
                        final Object value = ec.get(field.getType(), index);
                        wm.invoke(result, value);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException("Can't convert event context to params value object", e);
        }
    }

    public static Object[] createContext(final Object params) {
        final List<Object> result = new ArrayList<Object>();
        if (params == null) {
            return result.toArray();
        }
        try {
            final PropertyDescriptor[] pmds = PropertyUtils.getPropertyDescriptors(params);
            for (final PropertyDescriptor pmd : pmds) {
                final Field field;
                try {
                    field = params.getClass().getDeclaredField(pmd.getName());
                } catch (NoSuchFieldException e) {
                    continue;
                }
                final ContextName contextName = field.getAnnotation(ContextName.class);
                if (contextName != null) {
                    final Method rm = pmd.getReadMethod();
                    final Object value = rm.invoke(params);
                    if (value != null) {
                        result.add(contextName.value());
                        result.add(value);
                    }
                }
            }
            return result.toArray();
        } catch (Exception e) {
            throw new RuntimeException("Can't create context from params value object", e);
        }
    }

    /**
     * Returns the index of the value after the first entry equal to paramName, or -1 if there is
     * none; a name in the last slot has no value and is passed over. Every entry is read as a
     * String, so values are compared as names too: in ["a", "b", "b", 5], asking for "b" matches
     * index 1 and returns 2, not the index of 5.
     */
    public static int getIndex(EventContext ec, String paramName) {
        for (int i = 0; i < ec.getCount(); i++) {
            final String name = ec.get(String.class, i);
            if (name.equals(paramName) && i + 1 < ec.getCount()) {
                return i + 1;
            }
        }
        return -1;
    }

}
