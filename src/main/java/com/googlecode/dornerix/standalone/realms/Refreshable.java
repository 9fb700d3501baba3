package com.googlecode.dornerix.standalone.realms;

/**
 * Support refresh.
 */
public interface Refreshable {

  /**
   * Refresh interval meaning that no refresh is scheduled.
   */
  public static final int NO_REFRESH = -1;

  void dispose();

  void refresh();

  /**
   * The file realms return File.lastModified, which is 0 when the file is missing.
   */
  long lastModified();
}
