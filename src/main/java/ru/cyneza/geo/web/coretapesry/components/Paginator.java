/*
 * Computes a window of numbered page links around the current page for a template to loop over,
 * plus contexts for the first, last, previous-group and next-group links. setupRender must run
 * first: it clamps the current page and fills start, stop, cp and pages, which the getters read.
 * Each link context is the caller's pageContext followed by the pair "page" and a number.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.commons.lang.ArrayUtils;
import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.ioc.annotations.Inject;

public class Paginator {

  public static final String PAGE_NAME_IN_CONTEXT = "page";

  @Inject
  private ComponentResources resources;

  @Property
  @Parameter(allowNull = false, defaultPrefix = BindingConstants.LITERAL, value = "6")
  private int length;

  @Property
  @Parameter(value = "1")
  private int currentPage;

  @Property
  private int page;

  @Parameter
  private String pageLink;

  @Property
  @Parameter
  private Object[] pageContext;

  @Property
  @Parameter(required = true)
  private int max;

  private int[] pages;

  private int start;
  private int stop;

  private int cp;

  public boolean setupRender() {
    // A single page renders nothing, because returning false from setupRender skips the rest of
    // the component's rendering.
    if (max == 1) {
      return false;
    }
    // The current page is clamped to 1..max, and the window spans length pages on either side.
    // With length 6, currentPage 10 and max 12: cp is 10, start is 4, stop is 16 clamped to 12,
    // giving pages 4..12. With max 0 the pages array is empty.
    cp = currentPage > max ? max : currentPage;
    cp = cp < 1 ? 1 : cp;
    start = cp - length;
    stop = cp + length;

    if (start < 1) {
      start = 1;
    }

    if (stop > max) {
      stop = max;
    }

    pages = new int[stop - start + 1];
    for (int i = 0; i < pages.length; i++) {
      pages[i] = i + start;
    }
    return true;
  }

  public int[] getPages() {
    return pages;
  }

  /**
   * page is the loop variable set by the template; the current page gets no link.
   */
  public boolean isLink() {
    return page != cp;
  }

  public Object[] getContext() {
    return ArrayUtils.addAll(pageContext, new Object[] { PAGE_NAME_IN_CONTEXT, page });
  }

  public Object[] getLastContext() {
    return ArrayUtils.addAll(pageContext, new Object[] { PAGE_NAME_IN_CONTEXT, max });
  }

  public Object[] getFirstContext() {
    return ArrayUtils.addAll(pageContext, new Object[] { PAGE_NAME_IN_CONTEXT, 1 });
  }

  public Object[] getNextGroupContext() {
    int next = stop + 1;
    if (next > max) {
      next = max;
    }
    return ArrayUtils.addAll(pageContext, new Object[] { PAGE_NAME_IN_CONTEXT, next });
  }

  public Object[] getPrevGroupContext() {
    int prev = start - 1;
    if (prev < 1) {
      prev = 1;
    }
    return ArrayUtils.addAll(pageContext, new Object[] { PAGE_NAME_IN_CONTEXT, prev });
  }

  /**
   * Next-group is shown only when at least two pages lie beyond the window, so when only max
   * remains, just the last link appears. isShowPrev applies the same rule against page 1.
   */
  public boolean isShowNext() {
    return stop < max - 1;
  }

  public boolean isShowLast() {
    return stop < max;
  }

  public boolean isShowPrev() {
    return start > 2;
  }

  public boolean isShowFirst() {
    return start > 1;
  }

  public String getPageLink() {
    if (pageLink == null) {
      return resources.getPageName();
    }
    return pageLink;
  }

}
