/*
 * Holds the contributed Closure libraries in configuration order and derives one deps.js path for
 * each library with a non-empty prefix.
 */
package ru.cyneza.geo.web.closure.impl;

import com.googlecode.telvelix.CollectionFactory;

import java.util.List;

import ru.cyneza.geo.web.closure.ClosureLibrary;
import ru.cyneza.geo.web.closure.ClosureLibrarySource;

public class ClosureLibrarySourceImpl implements ClosureLibrarySource {
  
  private final List<ClosureLibrary> libs;
  
  public ClosureLibrarySourceImpl(List<ClosureLibrary> libs) {
    this.libs = libs;
  }

  @Override
  public List<ClosureLibrary> getLibsPrefixs() {
    // Returns the held list itself, in configuration order.
    return libs;
  }

  @Override
  public List<String> getPathsToDepsJs() {
    List<String> result = CollectionFactory.newList();
    for (ClosureLibrary lib : libs) {
      // A library with an empty prefix adds no deps file, while prefix 'goog/' yields
      // 'goog/deps.js'.
      if (!lib.getLibPrefix().isEmpty()) {
        result.add(lib.getLibPrefix() + "deps.js");
      }
    }
    return result;
  }

}
