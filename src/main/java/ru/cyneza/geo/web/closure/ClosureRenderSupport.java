/*
 * Gathers script inclusions while a page renders, then writes them into the finished DOM document.
 */
package ru.cyneza.geo.web.closure;

import org.apache.tapestry5.dom.Document;

import ru.cyneza.geo.web.closure.impl.Inclusions;

public interface ClosureRenderSupport {
  void include(Inclusions inclusions);
  
  void updateDocument(Document document);
}
