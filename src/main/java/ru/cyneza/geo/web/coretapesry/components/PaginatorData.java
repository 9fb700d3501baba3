/*
 * Supplies PaginatorSimple with the item count, the link path values and the request's event
 * context.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.EventContext;

public interface PaginatorData {

  public long getCount();

  public Object getContextForLink();
  
  public EventContext getEventContext();
}
