/*
 * Builds a breadcrumb-style list of page names for the current page by following child-to-parent
 * links in the "pages" configuration map. getAllNavigationPages starts from the current page, and
 * getParentPages prepends each parent recursively, so the root comes first and every name is
 * lowercased.
 */
package ru.cyneza.geo.web.coretapesry.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import name.evnevan.jsconfiguration.Configuration;

import org.apache.commons.lang.StringUtils;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.ioc.Messages;
import org.apache.tapestry5.ioc.annotations.Inject;

public class PageNavigation {

	@Inject
	private ComponentResources resources;
	
	@Inject
	@Property
	private Messages messages;
	
	@Inject
	private Configuration configuration;
	
	@Property
	private String page;
	
	private String getCurPage() {
		return resources.getPageName();
	}
	
	public List<String> getAllNavigationPages() {
		List<String> pages = new ArrayList<String>();
		pages.add(getCurPage().toLowerCase());
		pages = getParentPages(pages, getCurPage());
		return pages;
	}

	private List<String> getParentPages(List<String> pageList, String pageName) {
		Map<String, String> pageMap = configuration.getMap(String.class, "pages");
		// Keys are looked up lowercased. With the map {detail: list, list: index} and the current
		// page "Detail", the result is [index, list, detail]. The recursion ends at the first page
		// whose parent entry is missing or empty.
		String parent = pageMap.get(pageName.toLowerCase());
		if (!StringUtils.isEmpty(parent)) {
			List<String> newList = new ArrayList<String>();
			newList.add(parent.toLowerCase());
			newList.addAll(pageList);
			return getParentPages(newList, parent);
		} else {
			return pageList;
		}
	}
}
