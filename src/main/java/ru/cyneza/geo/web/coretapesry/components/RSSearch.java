/*
 * Search box with autocompletion. setupRender adds the DWR engine, util and SearchManager scripts
 * under the context path and sets the page variable townContext to the current web town key. On
 * form success the handler returns a Link to the URL PortalRenderHelper builds for the submitted
 * text. getResponse searches only when searchText is set, first restricting the search service to
 * the current branch's towns; otherwise it returns an empty SearchResult.
 */
package ru.cyneza.geo.web.coretapesry.components;

import javax.annotation.Resource;

import org.apache.tapestry5.Link;
import org.apache.tapestry5.PersistenceConstants;
import org.apache.tapestry5.RenderSupport;
import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.IncludeStylesheet;
import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.internal.services.LinkImpl;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.Response;

import ru.cyneza.geo.search.strategy.SearchResult;
import ru.cyneza.geo.services.SearchService;
import ru.cyneza.geo.services.WebTownService;
import ru.cyneza.geo.web.render.PortalRenderHelper;

@IncludeJavaScriptLibrary({ "classpath:ru/cyneza/geo/web/autocompleter/autocompleter.js" })
@IncludeStylesheet({ "classpath:ru/cyneza/geo/web/autocompleter/autocompleter.css" })
public class RSSearch {

	private @Resource
	SearchService searchService;

	private @Resource
	WebTownService webTownService;

	// Flash persistence keeps the text only until the next request reads it, which carries it
	// across the request that follows the submit.
	@Persist(PersistenceConstants.FLASH)
	private String searchText;

	@Persist(PersistenceConstants.FLASH)
	@Property
	private Integer autocompleted;

	@Inject
	private RenderSupport renderSupport;

	@Inject
	private Request request;

	@Inject
	private Response response;
	
	@Inject
	private PortalRenderHelper renderHelper;

	void setupRender() {
		renderSupport.addScriptLink(request.getContextPath() + "/dwr/engine.js");
		renderSupport.addScriptLink(request.getContextPath() + "/dwr/util.js");
		renderSupport.addScriptLink(request.getContextPath() + "/dwr/interface/SearchManager.js");
		// Example: town key "msk" yields the script townContext = 'msk';.
		renderSupport.addScript("townContext = '%s';", webTownService.getCurrentWebTown().getKey());
	}

	public String searchLink(String searchText) {
		 return renderHelper.renderSearchLink(searchText);	
	}
	
	Link onSuccessFromSearch() {
		String link = renderHelper.renderSearchLink(searchText);
		// The prebuilt URL string is wrapped in a LinkImpl so it can be returned as a Link.
		return new LinkImpl(link, false, false, response, null);
	}

	public SearchResult getResponse() {
		if (searchText != null) {
			// The town filter is set on the service before every search, so each search uses the
			// current branch's towns.
			searchService.setTownFilter(webTownService.getBranch().getTownsIds());
			return searchService.searchBySingleString(searchText);
		}
		return new SearchResult();
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

}
