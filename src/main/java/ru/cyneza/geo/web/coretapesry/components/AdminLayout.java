/*
 * Admin page layout: builds navigation from a comma-separated message list of page names, marks
 * the current page and lets the user switch the current web town. Towns are loaded through
 * DaoManager, the current town is kept by WebTownService and the current user comes from
 * UserService.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.List;

import javax.annotation.Resource;

import org.apache.tapestry5.Block;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.annotations.Cached;
import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.ioc.Messages;
import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.playbill.WebTown;
import ru.cyneza.geo.services.UserService;
import ru.cyneza.geo.services.WebTownService;

@IncludeJavaScriptLibrary("classpath:ru/cyneza/geo/web/coretapesry/components/AdminLayout.js")
public class AdminLayout {
	
    @Parameter(defaultPrefix="literal")
    @Property
    private String title;
        
    /**
     * Read by isCurPage and getPageLink, which therefore depend on it being set to a page name
     * first.
     */
    @Property
    private String pageName;
    
    @Inject
    private ComponentResources resources;
    
    @Property
    @Parameter
    private Block head;
    
    @Inject
    private Messages messages;
    
    @Resource
    private DaoManager daoManager;
    
    @Resource
    private WebTownService webTownService;
    
    @Property
    private WebTown varTown;
    
    @Resource
    private UserService userService;
    
    @Property
    @Parameter
    private boolean dontSelectTown;
    
    public boolean isCurPage() {
    	// Case-insensitive, so a current page "admin/Users" matches an entry "admin/users".
    	return resources.getPageName().equalsIgnoreCase(pageName);
    }
    
    public String[] getPageNames() {
    	// Splits on a comma plus any following whitespace: "Index, Users,Towns" gives Index, Users
    	// and Towns.
    	return messages.get("admin-layout-pages").split(",\\s*");
    }
    
    public String getPageLink() {
    	// Looks the name up in this component's messages, so each listed page needs a message
    	// keyed by its own name.
    	return resources.getMessages().get(pageName);
    }
    
    public String getCurPageLink() {
    	return resources.getMessages().get(resources.getPageName());
    }

    @Cached
    public List<WebTown> getTowns() {
    	return daoManager.getGenericDao().findAll(WebTown.class);
    }
    
    /**
     * Handles the action event of the component with id changeTown; its context carries the chosen
     * town id, which becomes the current town.
     */
    void onActionFromChangeTown(Long townId) {
    	WebTown town = daoManager.getGenericDao().findById(WebTown.class, townId);
    	webTownService.setCurrentWebTown(town);
    }
    
    public WebTown getTown() {
    	return webTownService.getCurrentWebTown();
    }
    
    public User getUser() {
    	return userService.getCurrentUser();
    }

}
