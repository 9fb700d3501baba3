package ru.cyneza.geo.web.closure;

import java.util.List;

import ru.cyneza.geo.web.closure.impl.Inclusions;

/**
 * Stores inclusion lists under keys built from a prefix, so that a later request can fetch them by
 * key.
 */
public interface InclusionsHolder {
  List<Inclusions> get(String key);

  String set(String prefix, List<Inclusions> inclusions);
}
