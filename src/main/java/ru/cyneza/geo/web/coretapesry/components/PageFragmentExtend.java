/*
 * Works like PageFragment, but every lookup also filters by the extend parameter. The branch
 * always comes from the town service, since there is no branch parameter to override it. Found
 * content is written raw and the body is skipped; otherwise beginRender returns true, so the body
 * renders instead.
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
import ru.cyneza.geo.services.WebTownService;

public class PageFragmentExtend {

  @Inject
  private ComponentResources resources;

  @Parameter(required = true, allowNull = false, defaultPrefix = BindingConstants.LITERAL)
  private String ident;

  @Parameter(required = true, allowNull = false)
  private String extend;

  @Resource
  private DaoManager daoManager;

  @Resource
  private WebTownService webTownService;

  @Inject
  @Symbol("coretapestry.portal_application_name")
  private String application;

  /**
   * Расширенная выборка из БД контента фрагмента по имени страницы и расширению.
   */
  boolean beginRender(MarkupWriter writer) {
    PortalDao dao = daoManager.getDao(PortalDao.class);
    String pageName = application + "/" + resources.getPageName();
    // The fallback order is branch+page+extend, then page+extend, then branch+extend, then ident
    // with extend alone; the first non-null result wins. The branch is fetched from the service
    // separately for the first and third queries.
    PortalLayout pageContent = dao.getPageContentForBranchAndPageAndExtend(ident, pageName, webTownService.getBranch(), extend);
    if (pageContent == null) {
      pageContent = dao.getPageContentForPageAndExtend(ident, pageName, extend);
    }
    if (pageContent == null) {
      pageContent = dao.getPageContentForBranchAndExtend(ident, webTownService.getBranch(), extend);
    }
    if (pageContent == null) {
      pageContent = dao.getPageContentAndExtend(ident, extend);
    }
    if (pageContent != null) {
      if (pageContent.getContent() != null) {
        writer.writeRaw(pageContent.getContent());
      } else {
        // Null content still counts as a hit, so the body is suppressed even though nothing
        // visible is written.
        writer.writeRaw("");
      }
      return false;
    } else {
      return true;
    }
  }
}
