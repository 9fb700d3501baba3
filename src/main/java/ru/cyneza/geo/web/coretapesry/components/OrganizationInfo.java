/*
 * Displays an organization passed in as a required parameter. Contacts and tags are exposed
 * through @Property fields, and the icon class is computed for whatever contact is current. It
 * also provides the building link from PortalRenderHelper and the key of the current web town.
 */
package ru.cyneza.geo.web.coretapesry.components;

import javax.annotation.Resource;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.services.WebTownService;
import ru.cyneza.geo.web.render.PortalRenderHelper;
import ru.cyneza.geo.web.render.RenderHelper;

@IncludeJavaScriptLibrary("classpath:/ru/cyneza/geo/web/coretapesry/components/OrganizationInfo.js")
public class OrganizationInfo {

    public OrganizationInfo() {
    }
    @Parameter(required = true, allowNull = false)
    @Property
    private Organization organization;
    @Property
    private Contact contact;
    @Resource
    private RenderHelper renderHelper;
    @Resource
    private PortalRenderHelper portalRenderHelper;
    @Property
    private Tag tag;
    @Parameter(value = "true", defaultPrefix = BindingConstants.LITERAL)
    @Property
    private Boolean tags;
    @Resource
    private WebTownService webTownService;    

    @SuppressWarnings("unused")
    public String getIconStyleClass() {
        return renderHelper.iconStyleClass(contact);
    }

    @SuppressWarnings("unused")
    public String getBuildingLink() {
        return portalRenderHelper.renderWebGISLink(organization);
    }
    
    public String getTownKey() {
        // The current web town must be set, or getKey throws on null.
        return webTownService.getCurrentWebTown().getKey();
    }
}
