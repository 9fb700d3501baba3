/*
 * Pairs an asset path with a library prefix, both checked at construction so they can be joined
 * with relative paths.
 */
package ru.cyneza.geo.web.closure;

public class ClosureLibrary {
  private final String assetPath;
  private final String libPrefix;

  public ClosureLibrary(String assetPath, String libPrefix) {
    super();
    // The asset path must end in '/', and the prefix may be empty or end in '/'; for example
    // ("x/", "") passes but ("x/", "goog") throws.
    if (!assetPath.endsWith("/")
        || (!libPrefix.isEmpty() && !libPrefix.endsWith("/"))) {
      throw new IllegalArgumentException("Paths must end with '/'. Path:"
          + assetPath + " lib:" + libPrefix);
    }
    this.assetPath = assetPath;
    this.libPrefix = libPrefix;
  }

  public String getAssetPath() {
    return assetPath;
  }

  public String getLibPrefix() {
    return libPrefix;
  }

}
