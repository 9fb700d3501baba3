/*
 * Displays a required organization along with branche, contact and tag properties, and computes
 * the icon class for the current contact.
 */
package ru.cyneza.geo.web.coretapesry.components;

import javax.annotation.Resource;

import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.web.render.RenderHelper;

public class OrganizationWithParent {

    @Parameter(required = true, allowNull = false)
    @Property
    private Organization organization;
    @Property
    private Organization branche;
    @Property
    private Contact contact;
    @Resource
    private RenderHelper renderHelper;
    @Property
    private Tag tag;

    @SuppressWarnings("unused")
    public String getIconStyleClass() {
        return renderHelper.iconStyleClass(contact);
    }
}
