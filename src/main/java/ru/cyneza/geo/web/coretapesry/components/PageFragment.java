/*
 * Renders a stored HTML fragment named by ident for the current page, looking it up through the
 * portal DAO from the most specific match to the least. The page key joins the application symbol
 * and the Tapestry page name, so application "shop" on page "Index" gives "shop/Index". When a
 * record is found, its content is written raw and the component body is skipped; when none is
 * found, the body renders as the fallback.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.telvelix.dao.DaoManager;

import javax.annotation.Resource;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.annotations.Symbol;

import ru.cyneza.geo.dao.dalbeno.PortalDao;
import ru.cyneza.geo.models.PortalLayout;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.services.WebTownService;

public class PageFragment {

  @Inject
  private ComponentResources resources;

  @Parameter(required = true, allowNull = false, defaultPrefix = BindingConstants.LITERAL)
  private String ident;
  
  @Parameter
  private RSBranch branch;

  @Resource
  private DaoManager daoManager;

  @Resource
  private WebTownService webTownService;

  @Inject
  @Symbol("coretapestry.portal_application_name")
  private String application;

  /**
   * Выборка из БД контента фрагмента по имени страницы.
   */
  boolean beginRender(MarkupWriter writer) {
    PortalDao dao = daoManager.getDao(PortalDao.class);
    String pageName = application + "/" + resources.getPageName();
    // A missing branch parameter is filled from the town service before the lookups, so every
    // branch-based query gets a branch.
    if (branch==null)
    	branch = webTownService.getBranch();
    // The lookup falls back in four steps: branch and page, page only, branch only, then ident
    // alone; the first non-null result wins.
    PortalLayout pageContent = dao.getPageContentForBranchAndPage(ident, pageName, branch);
    if (pageContent == null) {
      pageContent = dao.getPageContentForPage(ident, pageName);
    }
    if (pageContent == null) {
      pageContent = dao.getPageContentForBranch(ident, branch);
    }
    if (pageContent == null) {
      pageContent = dao.getPageContent(ident);
    }
    if (pageContent != null) {
      if (pageContent.getContent() != null) {
        writer.writeRaw(pageContent.getContent());
      } else {
        // A record with null content still counts as found: nothing visible is written, yet the
        // body stays suppressed.
        writer.writeRaw("");
      }
      return false;
    } else {
      return true;
    }
  }
}
