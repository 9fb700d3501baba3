/*
 * Paginates from a PaginatorData source. The page count comes from its item count and perPage, the
 * current page is read from its event context after a "page" token, and link URLs are built from
 * pageLink plus its context values. setupRender must run first: it fixes max, currentPage, the
 * window and the base link, to which the link getters append "page/" and a number.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.commons.lang.StringUtils;
import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

import ru.cyneza.geo.utils.PaginationUtils;

public class PaginatorSimple {

  public static final String PAGE_NAME_IN_CONTEXT = "page";

  @Parameter
  @Property
  private PaginatorData data;

  @Parameter(value = "false", allowNull = false)
  private boolean showtitle;

  @Parameter("5")
  private int perPage;

  @Property
  @Parameter(allowNull = false, defaultPrefix = BindingConstants.LITERAL, value = "6")
  private int length;

  /**
   * Кастомная ссылка на страницу. Например, /ads/articles
   */
  @Parameter
  private String pageLink;

  /**
   * Для внутрисклового перебора. Представляет из себя номер текущей страницы
   */
  @Property
  private int page;

  /**
   * Максимальное колличество страниц пагинатора
   */
  @Property
  private int max;

  private int currentPage;
  private String paginatorPageLink;

  private int[] pages;

  private int start;
  private int stop;

  public boolean setupRender() {
    max = getMaxPages();
    if (max == 1) {
      return false;
    }
    currentPage = getCurrentPage(max);
    start = currentPage - length;
    stop = currentPage + length;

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

    // An empty pageLink falls back to "/"; with context values ["news"] the base becomes "/news/"
    // and the first link "/news/page/1". pageLink is used verbatim, so a value without a trailing
    // slash runs straight into the first segment.
    paginatorPageLink = StringUtils.isEmpty(pageLink) ? getLink("/") : getLink(pageLink);

    return true;
  }

  private String getLink(String link) {
    String result = link;

    Object[] context = null;
    // Any failure fetching or casting the link context, including a value that is not an array, is
    // swallowed, and the link is returned without context segments.
    try {
      context = (Object[]) data.getContextForLink();
    } 
    catch (Exception e) {
    }
    if (context != null) {
      for (Object object : context) {
        result += object.toString() + "/";
      }
    }
    return result;
  }

  public int[] getPages() {
    return pages;
  }

  public boolean isLink() {
    return page != currentPage;
  }

  public int getCurrentPage(int max) {
    int currentPage = 1;
    int pageIndex = -1;
    EventContext ec = data.getEventContext();

    // The scan stops one short of the end, so a "page" token always has a following value. For the
    // context ["news","page","3"], pageIndex is 2 and the page is 3. An unparsable value gives 1,
    // and the result is clamped to 1..max.
    for (int i = 0; i < ec.getCount() - 1; i++) {
      if (PAGE_NAME_IN_CONTEXT.equals(ec.get(String.class, i))) {
        pageIndex = i + 1;
        break;
      }
    }

    if (pageIndex < ec.getCount() && pageIndex != -1) {
      try {
        currentPage = ec.get(int.class, pageIndex);
      } catch (Exception e) {
        currentPage = 1;
      }
      if (currentPage < 1) {
        currentPage = 1;
      }
      int maxPages = max;
      if (currentPage > maxPages) {
        currentPage = maxPages;
      }
    } else {
      currentPage = 1;
    }

    return currentPage;
  }

  public boolean isShowTitlePaginator() {
    return showtitle && getPages().length > 1;
  }

  public int getMaxPages() {
    return PaginationUtils.getMaxPages(perPage, data.getCount());
  }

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

  public String getFirstLink() {
    return paginatorPageLink + PAGE_NAME_IN_CONTEXT + "/" + 1;
  }

  public String getPrevGroupLink() {
    int prev = start - 1;
    if (prev < 1) {
      prev = 1;
    }
    return paginatorPageLink + PAGE_NAME_IN_CONTEXT + "/" + prev;
  }

  public String getCurrentPageLink() {
    return paginatorPageLink + PAGE_NAME_IN_CONTEXT + "/" + page;
  }

  public String getNextGroupLink() {
    int next = stop + 1;
    if (next > max) {
      next = max;
    }
    return paginatorPageLink + PAGE_NAME_IN_CONTEXT + "/" + next;
  }

  public String getLastLink() {
    return paginatorPageLink + PAGE_NAME_IN_CONTEXT + "/" + max;
  }

  public int getOffset() {
    // A currentPage below 1 counts as page 1; with perPage 5 and page 3 the offset is 10.
    return perPage * ((currentPage < 1 ? 1 : currentPage) - 1);
  }

  /**
   * Recomputes the page from data on each call instead of reading the field, so it does not depend
   * on setupRender having run.
   */
  public int getCurrentPage() {
    return getCurrentPage(getMaxPages());
  }

  public int getPerPage() {
    return perPage;
  }
}
