/*
 * Shows one photo at a time from a required list of photos, with navigation, rating and download
 * inside an Ajax zone. setupRender makes the first entry the main photo, records a view when it is
 * Viewable, and sets the 1-based index to 1. Action handlers then replace mainPhoto, either by
 * position in source or by id through the DAO, update index and return mainPhotoZone for
 * re-render. mainPhoto is session-persisted so these Ajax requests see the current selection, and
 * the rating, size and download getters all read it. Images are looked up through the imageService
 * parameter at the fixed size "web".
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.models.EntityBean;
import com.googlecode.melnetec.utils.HttpException;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.ArrayUtils;
import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.StreamResponse;
import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.InjectComponent;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.corelib.components.Zone;
import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.social.Viewable;
import ru.cyneza.geo.models.social2.Votable;
import ru.cyneza.geo.models.social2.Vote;
import ru.cyneza.geo.services.ImageService;
import ru.cyneza.geo.services.UserService;
import ru.cyneza.geo.services.VoteService2;
import ru.cyneza.geo.services.imaging.Dimenssion;
import ru.cyneza.geo.services.impl.ViewsService;
import ru.cyneza.geo.services.impl.utils.Metadata;
import ru.cyneza.geo.web.utils.tapestry.CostomizableAttachmentResponse;

/**
 * Используется для вывода фотографии одним листом при просмотре альбома или этой фотки.
 * 
 */
@IncludeJavaScriptLibrary("classpath:portal/etc/carousel/dist/carousel.packed.js")
public class PhotosView {

	private final static String IMAGE_SIZE = "web";

	/**
	 * Allowed vote values. onActionFromRatingUp rejects any other value with 400, and
	 * getImgRatingIcon tests for the last entry, 10.
	 */
	private final static int[] RATINGS_VALUES = { 1, 2, 3, 4, 5, 10 };

	@InjectComponent
	private Zone mainPhotoZone;

	/**
	 * Persisted so that Ajax event requests see the photo chosen by the previous render or event.
	 * It is null when source is empty.
	 */
	@Property
	@Persist
	private EntityBean<Long> mainPhoto;

	@Property
	@Parameter(required = true, allowNull = false)
	private List<EntityBean<Long>> source;

	/**
	 * 1-based position of mainPhoto in source; 1 means source.get(0).
	 */
	@Property
	private Integer index;

	@Inject
	private DaoManager daoManager;

	@Inject
	private ViewsService viewsService;

	@Inject
	private UserService userService;

	@Property
	private EntityBean<Long> personPhoto;

	@Property
	private int varRatingValue;

	@Inject
	private VoteService2 voteService;

	@Parameter(required = true, allowNull = false)
	private ImageService imageService;

	@Inject
	private ComponentResources resources;

	@Parameter(value = IMAGE_SIZE, defaultPrefix = BindingConstants.LITERAL)
	@Property
	private String showType;

	@Parameter(required = true, allowNull = false)
	private Class<EntityBean<Long>> photoClass;

	void setupRender() {
		// With an empty source mainPhoto is cleared and index is left unset.
		if (source.size() > 0) {
			mainPhoto = source.get(0);
			if (mainPhoto instanceof Viewable) {
				@SuppressWarnings("unchecked")
				Viewable<Long> viewable = (Viewable<Long>) mainPhoto;
				viewsService.view(viewable, userService.getCurrentUser());
			}
			index = 1;
		} else {
			mainPhoto = null;
		}
	}

	/**
	 * Loads the photo by id through the DAO, then derives its position from source.
	 */
	Zone onActionFromLoader(Long id) {
		mainPhoto = findPhoto(id);
		updateIndexVariable();
		return mainPhotoZone;
	}

	@SuppressWarnings("unchecked")
	private EntityBean<Long> findPhoto(Long id) {
		// The entity type comes from the photoClass parameter.
		return daoManager.getGenericDao().findById(photoClass, id);
	}

	/**
	 * Linear scan using equals. If the photo occurs twice the last match wins; if it is absent,
	 * index keeps its previous value. mainPhoto must be non-null here.
	 */
	private void updateIndexVariable() {
		// пока в лоб
		for (int i = 0; i < source.size(); i++) {
			if (mainPhoto.equals(source.get(i))) {
				index = i + 1;
			}
		}
	}

	/**
	 * The index is 1-based: 3 selects source.get(2), and values outside 1..size throw
	 * IndexOutOfBoundsException. Unlike setupRender, no view is recorded.
	 */
	public Zone onActionFromShowPhoto1(Integer index) {
		this.index = index;
		mainPhoto = source.get(index - 1);
		return mainPhotoZone;
	}

	/**
	 * Handles the action event from component showPhoto2 exactly like showPhoto1.
	 */
	public Zone onActionFromShowPhoto2(Integer index) {
		return onActionFromShowPhoto1(index);
	}

	public List<EntityBean<Long>> getPhotosForAlbum() {
		return source;
	}

	public int[] getRatingsValues() {
		return RATINGS_VALUES;
	}

	/**
	 * The photo is reloaded and selected first, so the zone shows it even when no vote is cast.
	 * Anonymous users and users who already have a vote on the photo get the zone back unchanged.
	 * A value outside RATINGS_VALUES gives 400. Otherwise the vote service records the vote and
	 * returns the new rating, which is written onto the photo. The cast has no check, so
	 * photoClass entities must implement Votable.
	 */
	Zone onActionFromRatingUp(Long photoId, int value) {
		mainPhoto = findPhoto(photoId);
		updateIndexVariable();

		User user = userService.getCurrentUser();
		if (user == null) {
			return mainPhotoZone;
		}
		if (!ArrayUtils.contains(RATINGS_VALUES, value)) {
			throw new HttpException(HttpServletResponse.SC_BAD_REQUEST);
		}
		@SuppressWarnings("unchecked")
		Votable<Long> votable = (Votable<Long>) mainPhoto;
		for (Vote vote : votable.getVotes()) {
			if (vote.getUser().equals(user)) {
				return mainPhotoZone;
			}
		}
		int newRaiting = voteService.vote(votable, userService.getCurrentUser(), value);
		votable.setRating(newRaiting);
		return mainPhotoZone;
	}

	/**
	 * Returns 0 when mainPhoto is not Votable, including when it is null.
	 */
	public int getRating() {
		if (getWithRating()) {
			@SuppressWarnings("unchecked")
			Votable<Long> votable = (Votable<Long>) mainPhoto;
			return votable.getRating();
		}
		return 0;
	}

	public boolean getWithRating() {
		return mainPhoto instanceof Votable<?>;
	}

	/**
	 * False when no photo is selected.
	 */
	public boolean isHasOriginal() {
		if (mainPhoto != null) {
			return imageService.isExistsImage(mainPhoto.getId(), IMAGE_SIZE);
		}
		return false;
	}

	/**
	 * The event link carries mainPhoto as context, and onDownloadImage receives it as a Long id.
	 */
	public String getDownloadLink() {
		return resources.createEventLink("downloadImage", mainPhoto).toURI();
	}

	public StreamResponse onDownloadImage(Long id) throws FileNotFoundException {
		InputStream is = new BufferedInputStream(new FileInputStream(imageService.getPath(id, IMAGE_SIZE)));
		Metadata metadata = imageService.getMetadata(id, IMAGE_SIZE);
		CostomizableAttachmentResponse response = new CostomizableAttachmentResponse(is, "image/*", id.toString(), metadata
				.getFormat().toLowerCase());
		return response;
	}

	public String getImageSize() {
		// Example: width 800 and height 600 give "800×600".
		Dimenssion size = imageService.getSize(mainPhoto.getId(), IMAGE_SIZE);
		return String.format("%s×%s", size.getWidth(), size.getHeight());
	}

	/**
	 * True only when the template's current rating value is 10, the last entry of RATINGS_VALUES.
	 */
	public Boolean getImgRatingIcon() {
		return varRatingValue == RATINGS_VALUES[RATINGS_VALUES.length - 1];
	}

}
