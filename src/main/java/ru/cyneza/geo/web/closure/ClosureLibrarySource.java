/*
 * Supplies the configured Closure libraries and the deps.js paths derived from their prefixes.
 */
package ru.cyneza.geo.web.closure;

import java.util.List;

public interface ClosureLibrarySource {
  List<ClosureLibrary> getLibsPrefixs();

  List<String> getPathsToDepsJs();
}
