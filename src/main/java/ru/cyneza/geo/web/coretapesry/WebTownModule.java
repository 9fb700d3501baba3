/*
 * Tapestry IoC module that lets each web town be addressed by a path prefix. buildWebTownSettings
 * loads all WebTown rows once and picks a default town. contributeURLRewriter uses those settings.
 * On incoming requests it strips the town prefix and stores the town as a request attribute. On
 * outgoing links it puts the stored town's key back into the path.
 */
package ru.cyneza.geo.web.coretapesry;

import com.googlecode.telvelix.dao.hibernate.DaoManagerHibernate;

import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.apache.tapestry5.annotations.Service;
import org.apache.tapestry5.ioc.OrderedConfiguration;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.urlrewriter.RewriteRuleApplicability;
import org.apache.tapestry5.urlrewriter.SimpleRequestWrapper;
import org.apache.tapestry5.urlrewriter.URLRewriteContext;
import org.apache.tapestry5.urlrewriter.URLRewriterRule;

import ru.cyneza.geo.models.playbill.WebTown;
import ru.cyneza.geo.web.coretapesry.services.WebTownSettings;

public class WebTownModule {
	/**
	 * Name of the request attribute that holds the current WebTown; the rewriter below writes and
	 * reads the same literal.
	 */
	public static final String TOWN_KEY = "ru.cyneza:town";
	/**
	 * Id of the linked town that marks the preferred default web town.
	 */
	private static final long NOVOKUZNETSK_ID = 3;

	public static WebTownSettings buildWebTownSettings(
			@Service("emf") EntityManagerFactory emf) {
		EntityManager em = emf.createEntityManager();
		DaoManagerHibernate daoManager = new DaoManagerHibernate(em);
		List<WebTown> webTowns = daoManager.getGenericDao().findAll(
				WebTown.class);
		// With no rows, one unsaved town with id -1 and key "nvkz" is used, so the list always has
		// an element for get(0) below.
		if (webTowns.isEmpty()) {
			WebTown town = new WebTown();
			town.setId(Long.valueOf(-1L));
			town.setKey("nvkz");
			webTowns = Arrays.asList(new WebTown[] { town });
		}
		WebTown defaultTown = null;
		// Towns without a linked town are skipped. The last town whose linked town has the
		// preferred id wins, and the first listed town is the fallback.
		for (WebTown wt : webTowns)
			if ((wt.getTown() != null)
					&& (wt.getTown().getId().longValue() == NOVOKUZNETSK_ID))
				defaultTown = wt;
		if (defaultTown == null) {
			defaultTown = webTowns.get(0);
		}
		return new WebTownSettings(webTowns, defaultTown);
	}

	public static void contributeURLRewriter(
			OrderedConfiguration<URLRewriterRule> configuration,
			WebTownSettings webTownSettings) {
		final List<WebTown> towns = webTownSettings.getWebTowns();
		final WebTown defaultTown = webTownSettings.getDefaultTown();

		URLRewriterRule townURLRewriterRule = new URLRewriterRule() {
			public RewriteRuleApplicability applicability() {
				return RewriteRuleApplicability.BOTH;
			}

			public Request process(Request request, URLRewriteContext context) {
				// Incoming paths take the first town in list order whose "/key" prefixes the path,
				// so "/nvkz/news" is served as "/news".
				if (context.isIncoming()) {
					for (WebTown town : towns) {
						String townPath = "/" + town.getKey();
						if (request.getPath().startsWith(townPath)) {
							request.setAttribute("ru.cyneza:town", town);
							// replaceFirst treats townPath as a regular expression. The leading
							// slash is restored, so a bare "/nvkz" becomes "/".
							String replacedPath = request.getPath().replaceFirst(townPath, "");
							if (!replacedPath.startsWith("/")) {
								replacedPath = "/" + replacedPath;
							}
							return new SimpleRequestWrapper(request, replacedPath);
						}
					}
					// Paths without any town prefix are served as the default town.
					request.setAttribute("ru.cyneza:town", defaultTown);

					return request;
				}
				WebTown town = (WebTown) request
						.getAttribute("ru.cyneza:town");
				// Outgoing links are changed only when the request carries a town attribute.
				if (town == null) {
					return request;
				}
				String withTown = WebTownModule.concat(
						request.getContextPath(), town.getKey());
				// Inserts the key after the context path: context "/app", key "nvkz" and path
				// "/app/news" give "/app/nvkz/news".
				if (!request.getPath().startsWith(withTown)) {
					return new SimpleRequestWrapper(request,
							WebTownModule.concat(withTown, request.getPath()
									.substring(
											request.getContextPath().length())));
				}
				// A path that already starts with the context path and town key ends in this
				// exception.
				throw new IllegalStateException(
						"Town must be allways present in outcoming request");
			}
		};
		// Registered with no ordering constraints among URL rewriter rules.
		configuration.add("TownHandler", townURLRewriterRule, new String[0]);
	}

	private static String concat(String first, String second) {
		// Counts the slashes at the join. With none, one is inserted; with one, it is kept; with
		// two, the first string's trailing slash is dropped. So "a/" and "/b" give "a/b".
		int sum = (first.endsWith("/")) ? 1 : 0;
		sum += (second.startsWith("/")) ? 1 : 0;
		if (sum > 0) {
			if (sum == 2) {
				first = first.substring(0, first.length() - 1);
			}
			return first + second;
		}
		return first + "/" + second;
	}
}
