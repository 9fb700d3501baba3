/*
 * Renders an anchor to a user's profile, joining the profile link base and the user id with
 * IO.combinePaths. Begin-render opens the a element, adds informal parameters, and writes the
 * label only when the component has no body. After-render closes the element, so any body ends up
 * inside the link.
 */
package ru.cyneza.geo.web.coretapesry.components;

import javax.annotation.Resource;

import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.AfterRender;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.SupportsInformalParameters;
import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.geo.models.User;
import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.utils.IO;

/**
 * Ссылка на профиль пользователя.
 * 
 */
@SupportsInformalParameters
public class ProfileLink {

	@Parameter(required = true, allowNull = false)
	private User user;

	@Parameter(allowNull = false)
	private String label;

	@Resource
	private PortalConstants portalConstants;
	
	@Inject
	private ComponentResources resources;

    @BeginRender
    public void renderMessage(MarkupWriter writer) {
    	// Uses the numeric user id, not the login.
    	String href = IO.combinePaths(portalConstants.getProfileLink(), user.getId().toString(), '/'); 
    	writer.element("a", "href", href);
    	
    	resources.renderInformalParameters(writer);
    	// A null label is replaced with the user's display name.
    	if(label == null) {
    		label = user.getDisplayName();
    	}
    	// With a body, the body is shown as the link text and the label is not written.
    	if(!resources.hasBody()) {
    		// экранируется, т.к. имя задаёт пользователь
    		writer.write(label);
    	}
    }

    @AfterRender
    public void afterRender(MarkupWriter writer) {
        writer.end();
    }

}
