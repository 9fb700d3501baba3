package ru.cyneza.geo.web.closure;

/**
 * Tags an Inclusions group; only REGULAR_JS groups have their paths rewritten when included.
 */
public enum InclusionType {
  REGULAR_JS,
  CLOSURE_JS,
}
