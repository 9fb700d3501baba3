/*
 * Uses the same windowing as Paginator, but it is driven by a total pagesCount and produces URL
 * strings instead of link contexts: page 1 maps to the base url and page n to url + "/page/" + n.
 * setupRender must run before the getters, which read start, stop, cp and pages.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

public class PaginatorLight {
  
  @Property
  @Parameter(allowNull = false, defaultPrefix = BindingConstants.LITERAL, value = "6")
  private int length;

  @Property
  @Parameter(value = "1")
  private int currentPage;

  @Property
  @Parameter(required = true)
  private int pagesCount;

  @Parameter(required = true)
  private String url;
  
  @Property
  private int page;

  private int[] pages;

  private int start;
  private int stop;

  private int cp;

  public boolean setupRender() {
    // A null url becomes "" and a pagesCount below 1 becomes 1, so zero or negative counts render
    // nothing, just like a single page.
    if (url == null) {
      url = "";
    }
    if (pagesCount < 1) {
        pagesCount = 1;
    }
    if (pagesCount == 1) {
      return false;
    }
    // With length 6, currentPage 3 and pagesCount 20: cp is 3, start is -3 clamped to 1, stop is
    // 9, giving pages 1..9.
    cp = currentPage > pagesCount ? pagesCount : currentPage;
    cp = cp < 1 ? 1 : cp;
    start = cp - length;
    stop = cp + length;

    if (start < 1) {
      start = 1;
    }

    if (stop > pagesCount) {
      stop = pagesCount;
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

  public boolean isShowNext() {
    return stop < pagesCount - 1;
  }

  public boolean isShowLast() {
    return stop < pagesCount;
  }

  public boolean isShowPrev() {
    return start > 2;
  }

  public boolean isShowFirst() {
    return start > 1;
  }
  
  public boolean isLink() {
    return page != cp;
  }
  
  public String getFirsUrl() {
    return url;
  }
  
  public String getUrl() {
   if (page == 1) {
       return getFirsUrl();
   }  
   else {
      return url + "/page/" + page;
   }
  }

  public String getPrevUrl() {
    int prev = start - 1;
    if (prev < 1) {
      prev = 1;
    }
    if (page == 1) {
        return getFirsUrl();
    }  
    else {  
        return url + "/page/" + prev;
    }  
  }
  
  public String getNextUrl() {
    // The next-group URL points one past the window, capped at pagesCount; with stop 9 it is url +
    // "/page/10".
    int next = stop + 1;
    if (next > pagesCount) {
      next = pagesCount;
    }
    return url + "/page/" + next;
  }

}
