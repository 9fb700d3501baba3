/*
 * Holds an organization title and an ordered, read-only list of pages. Each time the pages are
 * set, a name index is rebuilt, so lookups by name (including the index page) stay in step with
 * the list.
 */
package ru.cyneza.geo.web.widgets.models;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.tapestry5.ioc.internal.util.Defense;

public class Descriptor {

	public static final String	INDEX_PAGE				= "index";

	private String							organizationTitle;

	private List<Page>					pages							= Collections.emptyList();
	/**
	 * Built from pages by recreateMap; when two pages share a name, the later one in the list
	 * wins.
	 */
	private Map<String, Page>		nameToPage				= Collections.emptyMap();

	public void setPages(List<Page> pages) {
		this.pages = Collections.unmodifiableList(pages);
		recreateMap();
	}

	public List<Page> getPages() {
		return pages;
	}

	private void recreateMap() {
		this.nameToPage = new HashMap<>(pages.size());
		for (Page page : pages) {
			nameToPage.put(page.getName(), page);
		}
	}

	public Page getPageByName(final String name) {
		Defense.notNull(name, "name");
		// Returns null for a name no page has; a null name is refused before the lookup.
		return nameToPage.get(name);
	}

	public Page getIndexPage() {
		return getPageByName(INDEX_PAGE);
	}

	public void setOrganizationTitle(String organizationTitle) {
		this.organizationTitle = organizationTitle;
	}

	public String getOrganizationTitle() {
		return organizationTitle;
	}
}
