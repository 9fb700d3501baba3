package ru.cyneza.geo.web.coretapesry.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.geo.models.TreeNavigationItem;
import ru.cyneza.geo.server.PathHelper;
import ru.cyneza.geo.services.WebLocationService;

/**
 * Компонент для отображения навигационного пути. Принимает eventContext, 
 * по которому может понять глубину вложенности.
 * 
 * Параметры: eventContext - контекст события, по которому выбирается
 * ближайшая вершина дерева навигации.
 */
public class TreePageNavigator {
	
	@Parameter
	private EventContext eventContext;
	
	@Inject
    private ComponentResources resources;
	
	@Resource
	private WebLocationService webLocationService;
	@Resource
	private PathHelper pathHelper;
	
	@Property
	private TreeNavigationItem page;
	private List<TreeNavigationItem> navigationTreeList;
	@Property
	private int pageItemIndex;
	private int navigationPageCount;
	
	
	/**
	 * The counter is reset before each render because isNotLastItem reads the count set by
	 * getNavigationPages.
	 */
	public void setupRender(){
		navigationPageCount = 0;
		navigationTreeList = createNavigationTree();
	}
	
	/**
	 * Метод задача дерева страниц. В каждом классе реализуется свой.
	 */
    public List<TreeNavigationItem> createNavigationTree() {
        List<TreeNavigationItem> result = new ArrayList<TreeNavigationItem>();
		
        return result;
    }
    
    /**
     * Метод возвращает цепочку навигационных страниц от корня до текущей. Основной метод для рендера крошек.
     */
    public List<TreeNavigationItem> getNavigationPages(){

    	List<TreeNavigationItem> result = new ArrayList<TreeNavigationItem>();
    	TreeNavigationItem item = getStartItem(navigationTreeList);
    	
    	if(item != null){
    		result.add(item);
    		while(item.getParent() != null){
    			result.add(item.getParent());
    			item = item.getParent(); 
    		}
    		Collections.reverse(result);
    	}
    	
    	// Also sets the count that isNotLastItem compares pageItemIndex against.
    	navigationPageCount = result.size();

    	return result;
    }
    
    /**
     * Возвращает отсечку дерева по текущему контексту
     */
    public TreeNavigationItem getStartItem(List<TreeNavigationItem> tree){
    	//Если дерево пустое....
    	if(tree == null || tree.size() == 0){
    		return null;
    	}
    	//Выделяем работаемое поддерево.
    	List<TreeNavigationItem> subtree = getItemsByPageName(tree, getCurrentPageName());
    	//Выбираем ближайший по контексту.
    	if(getEventContext() != null && getEventContext().getCount() > 0){
    		return getItemByNearestContext(subtree);
    	}else{
    		return getItemWithoutContext(subtree);
    	}
    }
    
    /**
     * Возвращает все вершины дерева для указанной страницы.
     */
    private List<TreeNavigationItem> getItemsByPageName(List<TreeNavigationItem> tree, String pageName){		
    	List<TreeNavigationItem> result = new ArrayList<TreeNavigationItem>();
        for (TreeNavigationItem item : tree) {
        	if (resources.getPageName().toLowerCase().equals(item.getPageName().toLowerCase())) {
        		result.add(item);
        	}
		}
        
    	return result;
    }
    
    /**
     * Возвращает первую вершину дерева без контекста.
     */
    private TreeNavigationItem getItemWithoutContext(List<TreeNavigationItem> items){
    	if(items != null && items.size() > 0){
    		
    		for(TreeNavigationItem item : items){
    			if(item.getContext() == null){
    				return item;
    			}
    		}
    		
    	}
    	
    	return null;
    }
    
    /**
     * Возвращает вершину дерева с контекстом, наиболее приближенным к указанному.
     * А если такого нет - без контекста вершина.
     */
    private TreeNavigationItem getItemByNearestContext(List<TreeNavigationItem> items){
    	if(items != null && items.size() > 0){
    		//Если массив не пустой - проходим по всем элементам и сравниваем их контексты с заданным,
    		//попутно ищем и тот у которого контекс наиболее "общий".
    		TreeNavigationItem nearest = items.get(0);
    		
    		for(TreeNavigationItem item :items){
    			if(item.getContext() != null){
    				nearest = compareForContext(item, nearest, getEventContext());
    			}
    		}
    		
    		if(nearest.getContext() == null){
    			return nearest;
    		}else{
    			if(nearest.getContext().length > getEventContext().getCount()){
    				return getItemWithoutContext(items);
    			}else{
    				return nearest;
    			}
    		}
    		
    	}
    	
    	return null;
    }
    
    /**
     * Возвращает тот контекст, который ближайший к заданному.
     */
    private TreeNavigationItem compareForContext(TreeNavigationItem first, TreeNavigationItem second, EventContext context){
    	if(first.getContext().equals(second.getContext())){
    		//Не имеет разницы какой вернуть.
    		return first;
    	}else{
    		if(second.getContext() != null){
    			//Если заданный не короткий, а нулевой, то возвращается всегда первый
    			if((context.getCount() < second.getContext().length) && (first.getContext().length < second.getContext().length)){
    				return first;
    			}
    			//если первый длинный, но укладывается, возвращаем первый
    			if((context.getCount() > second.getContext().length) && (first.getContext().length > second.getContext().length) && 
    					(first.getContext().length <= context.getCount())){
    				return first;
    			}
    			
    		}else{
    			//Если заданный нулевой и первый такой-же коротыш
    			if((context.getCount() > 0) && (first.getContext().length > 0) && (first.getContext().length <= context.getCount())){
    				return first;
    			}
    		}
    		
    	}
    	return second;
    }
    
    public String getCurrentPageName(){
		return resources.getPageName();
	}
    
    /**
     * Преобразует сгенерированное дерево в список.
     */
    public List<TreeNavigationItem> convertTreeToList(TreeNavigationItem root){
    	List<TreeNavigationItem> result = new ArrayList<TreeNavigationItem>();
    	
    	return addBranchToList(result, root);
    }
    
    /**
     * Depth-first, parent before children; the same list is added to and returned.
     */
    private List<TreeNavigationItem> addBranchToList(List<TreeNavigationItem> list, TreeNavigationItem node){
    	List<TreeNavigationItem> result = list;
    	result.add(node);
    	for(TreeNavigationItem child : node.getChilds()){
    		result = addBranchToList(result, child);
    	}
    	return result;
    }
    
    public boolean isContextExist(){
    	if(eventContext != null && eventContext.getCount() > 0){
    		return true;
    	}else{
    		return false;
    	}
    }
    
    public Object[] getAllContext(){
    	if(isContextExist()){
    		Object[] result = new Object[getEventContext().getCount()];
    		
    		for(int i = 0; i < getEventContext().getCount(); i++){
    			result[i] = eventContext.get(Object.class, i);
    		}
    		
    		return result;
    	}else{
    		return null;
    	}
    }
    
    /**
     * Returns at most count values from the front of the context, or null when there is no
     * context.
     */
    public Object[] getContextByCount(int count){
    	if(isContextExist()){
    		
    		int n = count;
    		if(eventContext.getCount() < n){
    			n = eventContext.getCount();
    		}
    		
    		Object[] result = new Object[n];
    		
    		for(int i = 0; i < n; i++){
    			result[i] = eventContext.get(Object.class, i);
    		}
    		
    		return result;
    	}else{
    		return null;
    	}
    }
    
    /**
     * Builds the local path, then the servlet context, then "/" and the page link.
     */
    public String getPageLink(TreeNavigationItem page){
    	String link = webLocationService.getLocalPath().toString();
    	//контекст
    	link += pathHelper.getContext();
    	
    	link += "/"+page.getPageLink();
    	
    	return link;
    }
    
    public boolean isNotLastItem(){
    	return (pageItemIndex < (navigationPageCount - 1));
    }
    	
	public void setEventContext(EventContext eventContext) {
		this.eventContext = eventContext;
	}

	public EventContext getEventContext() {
		return eventContext;
	}
	
}//end of class
