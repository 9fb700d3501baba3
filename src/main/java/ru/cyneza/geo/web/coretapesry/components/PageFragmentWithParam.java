/*
 * Renders a fragment's layout chain for the current page and branch with one literal text
 * substitution. Every occurrence of paramName in each layout's content is replaced by replacement,
 * and the results are joined in chain order and written raw. An empty chain returns true, so the
 * component body renders instead; otherwise the body is skipped.
 */
package ru.cyneza.geo.web.coretapesry.components;

import java.util.List;

import javax.annotation.Resource;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.annotations.Symbol;

import ru.cyneza.geo.models.PortalLayout;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.services.WebTownService;
import ru.cyneza.geo.services.portal.PortalLayoutService;

public class PageFragmentWithParam {

    @Inject
    private ComponentResources resources;

    @Parameter(required = true, allowNull = false, defaultPrefix = BindingConstants.LITERAL)
    private String ident;

    @Parameter(required = true, allowNull = false)
    private String paramName;

    @Parameter
    private RSBranch rsBranch;

    @Parameter(required = true, allowNull = false)
    private String replacement;

    @Resource
    private WebTownService webTownService;

    @Inject
    private PortalLayoutService portalLayoutService;

    @Inject
    @Symbol("coretapestry.portal_application_name")
    private String application;

    /**
     * Выборка из БД контента фрагмента по имени страницы.
     */
    boolean beginRender(MarkupWriter writer) {
        String pageName = application + "/" + resources.getPageName();
        // With no rsBranch parameter the town service supplies the branch, so the layout service
        // always receives one.
        if (rsBranch == null) {
            rsBranch = webTownService.getBranch();
        }
        List<PortalLayout> portalLayoutChain = portalLayoutService.getPortalLayoutChain(pageName, ident, rsBranch);
        if (!portalLayoutChain.isEmpty()) {
            String context = "";
            for (PortalLayout portalLayout : portalLayoutChain) {
                if (portalLayout.getContent() != null) {
                    // String.replace matches literal text, not a regex: with paramName "{city}"
                    // and replacement "Town", "in {city}" becomes "in Town". Layouts with null
                    // content are skipped, so a chain whose contents are all null writes an empty
                    // string and still suppresses the body.
                    context += ((portalLayout.getContent().replace(paramName, replacement)));
                }
            }
            writer.writeRaw(context);
            return false;
        } else {
            return true;
        }
    }
}
