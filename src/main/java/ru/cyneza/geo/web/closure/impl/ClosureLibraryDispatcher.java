/*
 * Dispatcher for individual Closure library files under /assets/closure/.
 */
package ru.cyneza.geo.web.closure.impl;

import org.apache.tapestry5.internal.services.VirtualAssetStreamer;

import ru.cyneza.geo.web.closure.ClosureModule;

public class ClosureLibraryDispatcher extends AbstractDispatcher {
  public static final String LIBRARYS_PATH =
      "/assets/" + ClosureModule.CLOSURE_DEVELOPMENT_PATH;
  public static final String PATH_TO_BASE_JS = LIBRARYS_PATH + "goog/base.js";

  public ClosureLibraryDispatcher(VirtualAssetStreamer streamer) {
    // The file name is passed whole, extension included, because the streamer looks files up by
    // their real paths.
    super(streamer, false);
  }

  @Override
  public String getPathPrefix() {
    return LIBRARYS_PATH;
  }

  /**
   * For example, 'goog/deps.js' gives '/assets/closure/goog/deps.js'.
   */
  public static String constructDepsPath(String path) {
    return LIBRARYS_PATH + path;
  }

}
