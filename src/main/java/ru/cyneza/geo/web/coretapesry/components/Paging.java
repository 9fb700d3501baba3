/*
 * Builds a compact list of zero-based page indexes for a Loop: the first page, up to
 * showPagesCount neighbours on each side of the current page, and the last page. Flags tell the
 * template where gaps need dots and whether back and forward links apply. init runs at setup
 * render and fills pages and the flags; the getters then read them while the Loop sets pageVar to
 * each index.
 */
package ru.cyneza.geo.web.coretapesry.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.Block;
import org.apache.tapestry5.annotations.Component;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.annotations.SetupRender;
import org.apache.tapestry5.corelib.components.Loop;

public class Paging {

  @Parameter(value = "3", allowNull = false, defaultPrefix = BindingConstants.LITERAL)
  private Integer showPagesCount;
  @Parameter(required = true, allowNull = false)
  @Property
  private Integer count;
  @Parameter(required = true, allowNull = false)
  @Property
  private Integer currentPage;
  @Parameter(required = true, allowNull = false)
  @Property
  private Integer perPageCount;
  // переменная текущей страницы для цикла
  @Parameter
  @Property
  private Integer pageVar;
  @Parameter
  @Property
  private Block backLink;
  @Parameter
  @Property
  private Block forwardLink;
  @Parameter
  @Property
  private Block pageLink;
  @Parameter
  @Property
  private Block currentPageBlock;

  @Component(parameters = { "source = pages", "value = pageVar" })
  private Loop pageList;
  @Property
  private List<Integer> pages;

  @Property
  private boolean showBack;
  @Property
  private boolean showForward;
  @Property
  private boolean showBackDotes;
  @Property
  private boolean showForwardDotes;

  private int pageCount;

  @SetupRender
  void init() {
    pages = new ArrayList<Integer>();
    // This is ceiling division: count 25 with perPageCount 10 gives 3 pages. Fewer than two pages
    // leaves pages empty.
    pageCount = (count / perPageCount) + (count % perPageCount > 0 ? 1 : 0);
    if (pageCount < 2) {
      return;
    }
    showBack = (currentPage != 0 ? true : false);
    showForward = (currentPage != pageCount - 1 ? true : false);
    // With showPagesCount 3, 20 pages and currentPage 10: index 0 is added with back dots, then
    // 7..13, then 19 with forward dots, giving [0,7,8,9,10,11,12,13,19]. At currentPage 4 the
    // window starts at index 1, so 0 is added without dots. Below 4, index 0 is already inside the
    // window.
    if (currentPage < showPagesCount + 1) {
      showBackDotes = false;
    } else if (currentPage == showPagesCount + 1) {
      showBackDotes = false;
      pages.add(0);
    } else {
      showBackDotes = true;
      pages.add(0);
    }
    for (int i = showPagesCount; i > 0; i--) {
      int j = currentPage - i;
      if (j >= 0)
        pages.add(j);
    }
    pages.add(currentPage);
    for (int i = 1; i <= showPagesCount; i++) {
      int j = currentPage + i;
      if (j < pageCount)
        pages.add(j);
    }
    // This mirrors the front. Below lB = pageCount - showPagesCount - 2, a gap remains before the
    // last page. At lB (15 of 20) the window ends at 18, so 19 follows without dots. Above lB, the
    // last page is already in the window.
    int lB = pageCount - showPagesCount - 2;
    if (currentPage > lB) {
      showForwardDotes = false;
    } else if (currentPage == lB) {
      showForwardDotes = false;
      pages.add(pageCount - 1);
    } else {
      showForwardDotes = true;
      pages.add(pageCount - 1);
    }
  }

  public Integer getShowPagesCount() {
    return showPagesCount;
  }

  public boolean isShowBack() {
    return showBack;
  }

  public boolean isShowForward() {
    return showForward;
  }

  public boolean isShowBackDotes() {
    // Back dots are tied to the loop pass for index 0 only, so they render at most once.
    return showBackDotes && pageVar == 0;
  }

  public boolean isShowForwardDotes() {
    // Forward dots are tied to the loop pass for the last index only.
    return showForwardDotes && pageVar == (pageCount - 1);
  }

  public boolean isCurrentPage() {
    // Objects.equals compares the Integer values, not their references.
    return Objects.equals(pageVar, currentPage);
  }
}
