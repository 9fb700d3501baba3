/*
 * Shows a Markable's marks and lets the visitor add one through an Ajax event. getLink creates the
 * "rated" event link. onRated reads the mark and checks it against 1..maxMarkValue. It refuses a
 * second mark on the same object within the session, and otherwise appends a new Mark to the
 * source's marks and returns ratingZone. Earlier marks are tracked in a session-persisted set of
 * keys built from the source class's simple name and id.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.dalbeno.annotations.Transactional;
import com.googlecode.dalbeno.log.LoggerFactory;

import java.util.HashSet;
import java.util.Set;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.Link;
import org.apache.tapestry5.annotations.Component;
import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.IncludeStylesheet;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.corelib.components.Zone;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Request;
import org.slf4j.Logger;

import ru.cyneza.geo.models.social.Mark;
import ru.cyneza.geo.models.social.Markable;
import ru.cyneza.geo.web.coretapesry.AjaxRequired;

/**
 * Показывает рейтинг и позволяет поставить оценку
 * 
 */
@IncludeStylesheet("classpath:js/rating/rating.css")
@IncludeJavaScriptLibrary({ "classpath:js/tremoting.js", "classpath:js/rating/livepipe.js", "classpath:js/rating/rating.js", "RatingBox.js" })
public class RatingBox {

	private static final Logger logger = LoggerFactory.make();

	@Parameter(value = "prop:componentResources.id", defaultPrefix = BindingConstants.LITERAL)
	@Property
	private String clientId;

	@Parameter(required = true, allowNull = false)
	@Property
	private Markable source;

	@Parameter("5")
	@Property
	private int maxMarkValue;

	@Component
	private Zone ratingZone;

	@Inject
	private ComponentResources resources;

	@Inject
	private Request request;

	// Holds keys such as "Place12"; getRatedSet creates it lazily.
	@Persist
	private Set<String> rated;

	@AjaxRequired
	@Transactional()
	Zone onRated(EventContext context) {

		// The mark value is read from the request parameter named "login". A missing or
		// non-numeric value makes parseInt throw NumberFormatException.
		int rating = Integer.parseInt(request.getParameter("login"));
		// With maxMarkValue 5, values 1 to 5 pass; 0 or 6 are logged and rejected with
		// IllegalArgumentException.
		if (rating <= maxMarkValue && rating >= 1) {
			if (isRated()) {
				logger.warn("Already vote");
				return ratingZone;
			}
			Mark mark = new Mark();
			mark.setValue(rating);
			// This changes only the source's marks collection; the method runs under
			// @Transactional.
			source.getMarks().add(mark);
			// Recorded after the mark is added, so isRated blocks further marks on this object for
			// the rest of the session.
			getRatedSet().add(getHash());
			return ratingZone;
		} else {
			logger.warn("Illegal rating value: {}", rating);
			throw new IllegalArgumentException("value from client wrong. Value: " + rating);
		}
	}

	private Set<String> getRatedSet() {
		if (rated == null) {
			rated = new HashSet<String>();
		}
		return rated;
	}

	// Counts every mark on the source, not only this session's.
	public Integer getVotesCount() {
		return source.getMarks().size();
	}

	public Link getLink() {
		return resources.createEventLink("rated");
	}

	public boolean isRated() {
		return getRatedSet().contains(getHash());
	}

	// Simple class name and id joined without a separator; class Place with id 12 gives "Place12".
	private String getHash() {
		return source.getClass().getSimpleName() + source.getId();
	}

}
