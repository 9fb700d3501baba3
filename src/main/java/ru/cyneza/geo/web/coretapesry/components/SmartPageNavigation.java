/*
 * Builds a breadcrumb trail for the current page. setupRender stores the list from createPageTree
 * in a persisted field. getNavigationPages looks up the item whose name equals the lowercased page
 * name and, when an eventContext is bound, whose parameter count equals the context's. It then
 * walks parent links, so the result runs from root to current page. getStringPageContext joins the
 * context values with slashes for use in links.
 */
package ru.cyneza.geo.web.coretapesry.components;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.annotations.Cached;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.geo.models.NavigationItem;

/**
 * Компонент для отображения навигационного пути. Принимает eventContext, по которому может понять глубину вложенности.
 * 
 * Параметры: eventContext - event context, содержащий в себе N параметров, которые передаются в pagelink без названия параметра 
 *    (позицией определяется принцип подстановки в url)
 * 
 */
public class SmartPageNavigation {
	
	@Parameter
	private EventContext eventContext;	
	
	/**
	 * Persisted between requests, so the list built in setupRender is still there when the getters
	 * run on later requests.
	 */
	@Persist
    private List<NavigationItem> navigationItems;
	
	@Inject
    private ComponentResources resources;	

	@Property
	private NavigationItem page;
	
	public void setupRender(){		
		setNavigationItems(createPageTree());
	}
    
    @Cached // Calls the method once per request
    public List<NavigationItem> createPageTree() {
        
    	List<NavigationItem> navigationItems = new ArrayList<NavigationItem>();
    	
    	return navigationItems;
    }
    
    
    public List<NavigationItem> getNavigationPages(){
    	// Item names are compared with equals against this lowercased name, so they must be stored
    	// in lower case to match.
    	String thisPage = getCurPage().toLowerCase();
    	
    	NavigationItem thisItem = getItemByName(thisPage);
    	
    	// Returns null rather than an empty list when no item matches.
    	if (thisItem == null){
    		return null;
    	}
    	
    	List<NavigationItem> pages = new ArrayList<NavigationItem>();
    	pages.add(thisItem);    	
    	List<NavigationItem> allPages = getParentPages(pages, thisItem);
    	
    	return allPages;
    }
    
    /**
     * Each step builds a new list with the parent in front. For C whose parent is B whose parent
     * is A: [C], then [B, C], then [A, B, C].
     */
    private List<NavigationItem> getParentPages(
			List<NavigationItem> pageList, NavigationItem item) {
		if (item.getParent() != null) {
			
			List<NavigationItem> newList = new ArrayList<NavigationItem>();
			newList.add(item.getParent());
			newList.addAll(pageList);
			
			return getParentPages(newList, item.getParent());
		} else {
			return pageList;
		}
	}
	
	public NavigationItem getItemByName(String itemName){
		for (NavigationItem item : getNavigationItems()) {
			if(itemName.equals(item.getPageName())){
				// With a context, an item matches only when its parameter count equals the context
				// size. Without one, the first name match wins. Either way the first match in list
				// order is returned.
				if(eventContext != null) {
					if (item.getPageContextParamCount() == eventContext.getCount()) {
						return item;
					}
				} else {
					return item;
				}
			}
		}
		return null;
	}
	
	public String getStringPageContext(){		
		String result = new String();
		// Values ("12", "photo") give "12/photo". A missing or empty context gives null, not an
		// empty string.
		if(eventContext!=null && eventContext.getCount()>0){
			for (int i = 0; i < eventContext.getCount(); i++) {			
				if (i < (eventContext.getCount() - 1)) {
					result += eventContext.get(String.class, i) + "/";
				} else {
					result += eventContext.get(String.class, i);
				}
			}
			return result;			
		}else{
			return null;
		}
	}
	
	private String getCurPage(){
		return resources.getPageName();
	}

	public void setEventContext(EventContext eventContext) {
		this.eventContext = eventContext;
	}

	public EventContext getEventContext() {
		return eventContext;
	}

	public void setNavigationItems(List<NavigationItem> navigationItems) {
		this.navigationItems = navigationItems;
	}

	public List<NavigationItem> getNavigationItems() {
		return navigationItems;
	}
	
}//end of class
