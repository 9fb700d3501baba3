package ru.cyneza.geo.web.portal.url;

import com.googlecode.dalbeno.log.LoggerFactory;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestGlobals;
import org.apache.tapestry5.services.Response;
import org.apache.tapestry5.urlrewriter.RewriteRuleApplicability;
import org.apache.tapestry5.urlrewriter.URLRewriteContext;
import org.apache.tapestry5.urlrewriter.URLRewriterRule;
import org.slf4j.Logger;

import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.geo.services.WebTownService;
import ru.cyneza.geo.services.portal.SubdomainService;
import ru.cyneza.geo.web.portal.TapestryRequestCombiner;

/**
 * Inbound Tapestry rewrite rule that redirects non-POST requests on the portal domain to the
 * current web town's subdomain; requests that already carry a subdomain or hit an excluded path
 * pass through unchanged.
 */
public class SubdomainUrlRewriter implements URLRewriterRule {
	private static final Logger logger = LoggerFactory.make();
	@Inject
	private SubdomainService subdomainService;
	@Inject
	private PortalConstants portalConstants;
	@Inject
	private WebTownService webTownService;
	@Inject
	private Response response;
	@Inject
	private RequestGlobals requestGlobals;
	
	private Request request;
	
	@Override
	public synchronized Request process(Request request,
	                       URLRewriteContext context)
	{
		// Stored so the private checks below can read it; the rule keeps per-request state in a
		// field, so calls on one instance are serialized.
		this.request = request;
		
		if(isSendRequest()){
			sendRedirect();
		}
		
		// The request is always returned unchanged; when a redirect was sent, the response is
		// already committed.
		return request;
	}

	@Override
	public RewriteRuleApplicability applicability () {
		return RewriteRuleApplicability.INBOUND;
	}
	
	/**
	 * Нужно ли отправить реквест
	 * @return
	 */
	private boolean isSendRequest(){
		// Cheapest checks run first; POST is skipped so form submissions are not turned into a GET
		// by the redirect.
		return !(isPostRequest())
				&& isPortalDomain()
				&& !isAlreadyHasSubdomain()
				&& !isExcludedPath();
	}
	
	/**
	 * Отправить реквест
	 */
	private void sendRedirect(){
		try {
			String subdomain = webTownService.getCurrentWebTown().getDomainName();
			// An empty or null domain name gives no redirect, and the request is served on the
			// plain domain.
			if(!StringUtils.isEmpty(subdomain)){
				response.setHeader("Location", 
						TapestryRequestCombiner.getUrlWithSubdomain(
								portalConstants.getServerName(),
								subdomain,
								requestGlobals));
				response.setHeader("Content-Type", "text/html;charset=UTF-8");
				// Status 302 is a temporary redirect even though the message says "permanently";
				// browsers will not cache it.
				response.sendError(
						302, 
						"Moved permanently for adding subdomain");	
			}
		} catch (IOException e) {
			logger.error("IO Exception", e);
		}
	}
	
	/**
	 * Является ли зашедший домен основным
	 * @return
	 */
	private boolean isPortalDomain(){
		// Suffix match, so both the bare portal host and any of its subdomains count as the portal
		// domain.
		return request.getServerName().endsWith(portalConstants.getServerName());
	}
	/**
	 * Является ли путь исключением, при котором надо игнорировать редирект
	 * @return
	 */
	private boolean isExcludedPath(){
		String requestPath = getRequestPath();
		
		// A null path is treated as empty, which matches neither link prefix, so only the
		// file-request check can exclude it.
		if(requestPath == null) {
			requestPath = "";
		}
		
		// Prefix match on context plus path, so every page under these links is excluded, not only
		// the exact link.
		return requestPath.startsWith(portalConstants.getOrganizationPageLink())
				|| requestPath.startsWith(portalConstants.getLightVersionLink())
				|| TapestryRequestCombiner.isFileRequest(requestGlobals);
	}
	
	/**
	 * Является ли текущий запрос postом
	 * @return
	 */
	private boolean isPostRequest(){
		return request.getMethod().equals("POST");
	}
	
	/**
	 * Введен ли уже сабдомен
	 * @return
	 */
	private boolean isAlreadyHasSubdomain(){
		return subdomainService.isSubdomainExist();
	}
	
	/**
	 * Возвращает запрашиваемый путь (контекст и путь) без параметров
	 * @return
	 */
	private String getRequestPath(){
		// Query parameters are not included, so they never affect the exclusion check.
		return request.getContextPath()+request.getPath();
	}
}
