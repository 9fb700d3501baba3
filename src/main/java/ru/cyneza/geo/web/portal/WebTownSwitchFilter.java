/*
 * A page-render filter that switches the current web town when the page activation context carries
 * a "town" parameter. A numeric value is treated as a town id and anything else as a town key. An
 * unknown id or key is only logged, and rendering always continues to the next handler.
 */
package ru.cyneza.geo.web.portal;

import com.googlecode.dalbeno.log.LoggerFactory;

import java.io.IOException;

import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.services.PageRenderRequestFilter;
import org.apache.tapestry5.services.PageRenderRequestHandler;
import org.apache.tapestry5.services.PageRenderRequestParameters;
import org.slf4j.Logger;

import ru.cyneza.geo.services.ContextService;
import ru.cyneza.geo.services.WebTownService;

public class WebTownSwitchFilter implements PageRenderRequestFilter {

	private static final Logger logger = LoggerFactory.make();

	private final ContextService contextService;

	private final WebTownService webTownService;

    public WebTownSwitchFilter(WebTownService webTownService, ContextService contextService) {
    	this.webTownService = webTownService;
    	this.contextService = contextService;
    }

    public void handle(PageRenderRequestParameters parameters, PageRenderRequestHandler handler) throws IOException {

    	EventContext ec = parameters.getActivationContext();

    	// A null value here means no town switch is attempted.
    	String town = contextService.getParamByName(ec, String.class, "town");

    	if (town != null) {
    		try {
    			// "15" selects town id 15. A non-numeric value such as "abc" throws
    			// NumberFormatException, which sends it to the key lookup below.
    			Long townId = Long.parseLong(town);
    			try {
    				webTownService.setCurrentWebTownByTownId(townId);
    			} catch (IllegalArgumentException e) {
    				logger.info("Wrong town id: [{}]", townId);
    			}
			} catch (NumberFormatException e) {
				try {
					webTownService.setCurrentWebTownByKey(town);
				} catch (IllegalArgumentException e2) {
					logger.info("Wrong town path: [{}]", town);
    			}
			}

    	}

    	// Runs whether or not the town changed or its lookup failed.
    	handler.handle(parameters);

    }

}
