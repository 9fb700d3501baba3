/*
 * Contract for reading typed values from a Tapestry EventContext by name or by position, and for
 * rendering the context as a string or object array.
 */
package ru.cyneza.geo.services;

import org.apache.tapestry5.EventContext;

public interface ContextService {
    <T> T getParamByName(EventContext context, Class<T> clazz, String name);

    public <T> T getParamInPosition(EventContext context, Class<T> clazz, int position);

    public Long getIdInContext(EventContext context, int position);

    String contextToString(EventContext context);

    Object[] getContextObjects(EventContext context);
}
