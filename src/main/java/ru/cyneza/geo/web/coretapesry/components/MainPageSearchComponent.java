/*
 * Search box for the start page. During setupRender it fetches the branch statistic from a remote
 * Hessian service, using the current branch id. Failures there are only logged, so the page still
 * renders. The form posts to a "search" event link, and the handler turns the searchText parameter
 * into a redirect link built by PortalRenderHelper.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.caucho.hessian.client.HessianProxyFactory;
import com.googlecode.dalbeno.log.LoggerFactory;

import java.util.Map;

import javax.annotation.Resource;

import name.evnevan.jsconfiguration.Configuration;

import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.Link;
import org.apache.tapestry5.annotations.OnEvent;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.internal.services.LinkImpl;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.Response;
import org.slf4j.Logger;

import ru.cyneza.geo.models.BranchStatistic;
import ru.cyneza.geo.models.organization.BranchesStatisticService;
import ru.cyneza.geo.services.WebTownService;
import ru.cyneza.geo.web.render.PortalRenderHelper;

/**
 * Компонент для поиска по сайту на стартовой странице.
 */
public class MainPageSearchComponent {

    /**
     * Read timeout for the Hessian proxy, in milliseconds: 1 × 1000 = 1000 ms.
     */
    private static final long SERVICE_TIMEOUT = 1 * 1000;
    private static final Logger LOGGER = LoggerFactory.make();
    @Resource
    private Configuration configuration;
    @Property
    @Resource
    private WebTownService webTownService;
    @Inject
    private Response response;
    @Inject
    private Request request;
    @Inject
    private PortalRenderHelper renderHelper;
    @Property
    private BranchStatistic branchStatistic;
    @Inject
    private ComponentResources resources;

    @SuppressWarnings("PMD.EmptyCatchBlock")
    void setupRender() {
        // Any exception from the remote call is caught, so branchStatistic keeps its previous
        // value, null on a fresh render, and the template must cope with that.
        try {
            branchStatistic = getStatistic();
        } catch (Exception ex) {
            LOGGER.error("Cant get statistic. Cause: {}", ex.getMessage());
            LOGGER.debug("Branches statistic exception: ", ex);
        }
    }

    public String getActionUrl() {
        // Form event link for the "search" event, which is handled by onSuccessFromSearch.
        return resources.createFormEventLink("search").toString();
    }

    @OnEvent("search")
    public Link onSuccessFromSearch() {

        // Reads the raw request parameter, because no form fields are bound to properties here.
        String search = request.getParameter("searchText");

        if (search == null) {
            // Returning null keeps the user on the current page.
            return null;
        }

        String link = renderHelper.renderSearchLink(search);

        return new LinkImpl(link, false, false, response, null);
    }

    public BranchStatistic getStatistic() throws Exception {
        // A new proxy is built on every call, so each render opens a fresh remote call with the
        // 1000 ms read timeout.
        BranchesStatisticService statisticService = getRemoteService(BranchesStatisticService.class, "BranchesStatisticService");
        return statisticService.getStatisticForBranch(webTownService.getBranch().getId());
    }

    private String getPropertyInPath(String propertyName) {
        Map<String, Object> prop = configuration.findMap("paths");
        // Looks up the "paths" map in the configuration and returns the named entry, cast to
        // String.
        return (String) prop.get(propertyName);
    }

    private <E> E getRemoteService(Class<E> clazz, String name) throws Exception {
        // The base address and the service name are concatenated with no separator added, so the
        // configured base must already end where the name begins.
        String url = getPropertyInPath("webservices_url") + name;
        HessianProxyFactory factory = new HessianProxyFactory();
        factory.setReadTimeout(SERVICE_TIMEOUT);
        // Unchecked cast: the Hessian factory returns a proxy that implements clazz.
        return (E) factory.create(clazz, url);
    }
}
