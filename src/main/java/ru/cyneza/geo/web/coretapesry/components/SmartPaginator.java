package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

import ru.cyneza.geo.utils.PaginationUtils;

/**
 * Отрисовывает навигационную цепочку (Paginator).
 * Принимает объект PaginatorData, который содержит в себе все параметры, необходимые для его функционирования
 * 
 * Параметры: perPage - сколько элементов на один экран (из них строится границы пагинатора)
 * 	pageLink - название страницы для подстановки в url (для page link component)
 * 	length - количество непосредственно подряд расположенных элементов 
 */
public class SmartPaginator {
	public static final String PAGE_NAME_IN_CONTEXT = "page";
	
	@Parameter("5")
	private int perPage;
	
	@Property
	@Parameter(allowNull = false, defaultPrefix = "literal", value = "6")
	private int length;
    
	@Parameter
    @Property
    private String pageLink;	
    
    @Parameter
    @Property
    private PaginatorData data;
    
    private int currentPage;

	/**
	 * The result is cached in currentPage; 0 means it has not been computed yet.
	 */
	public int getCurrentPage() {
    	if (currentPage == 0) {              
    		int pageIndex = -1;
	        
	        EventContext ec = data.getEventContext();	        
	        // The loop stops one short of the end because the page number is the value after the
	        // "page" marker.
	        for (int i = 0; i < ec.getCount()-1; i++) {
	        	if (PAGE_NAME_IN_CONTEXT.equals(ec.get(String.class, i))) {
	        		pageIndex = i + 1;
	        		break;
	        	}
	        }
	        // With no marker, page 1 is used.
	        if (pageIndex >= ec.getCount() || pageIndex == -1) {
	        	currentPage = 1;	            
	        } else {
	            // The value is clamped into 1..maxPages.
	            currentPage = ec.get(int.class, pageIndex);
	            
	            if (currentPage < 1) {
	                currentPage = 1;
	            }
	            int maxPages = getMaxPages();
	            // If maxPages is 0, currentPage becomes 0 and will be recomputed on the next call.
	            if (currentPage > maxPages) {
	                currentPage = maxPages;
	            }
	        }
	    }
	    return currentPage;
	}

	/**
	 * Zero-based row offset, for example page 3 with perPage 5 gives 10.
	 */
	public int getOffset() {
    	return perPage*(getCurrentPage() - 1);
	}

    public int getMaxPages() {
        return PaginationUtils.getMaxPages(perPage, data.getCount());
    }

	public int getPerPage() {
		return perPage;
	}
	
	
}//end of class
