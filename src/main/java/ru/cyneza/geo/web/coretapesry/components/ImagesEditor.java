/*
 * Form component for uploading new file-system images into the bound value list and deleting
 * existing ones. The upload rows live in a session-persisted AjaxListHolder. It is rebuilt with
 * one empty row on each setup render and grown or shrunk by the add-row and remove-row events.
 * processSubmission, called by the base class after the form is submitted, saves each row that has
 * bytes, stores the file through ImageService and appends the image to value.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.dalbeno.log.LoggerFactory;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.ArrayUtils;
import org.apache.tapestry5.ValueEncoder;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.annotations.SetupRender;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.services.TypeCoercer;
import org.slf4j.Logger;

import ru.cyneza.geo.models.ImageInFS;
import ru.cyneza.geo.services.ImageService;
import ru.cyneza.geo.web.coretapesry.base.FormComponentPostSubmitProcessor;
import ru.cyneza.geo.web.utils.tapestry.AjaxListHolder;
import ru.cyneza.geo.web.utils.tapestry.InputHolder;

public class ImagesEditor extends FormComponentPostSubmitProcessor {
	private static final Logger logger = LoggerFactory.make();

	@Resource
	private DaoManager daoManager;

	@Resource
	private ImageService imageService;

	@Parameter(required = true, principal = true, autoconnect = true)
	@Property
	private List<ImageInFS> value;

	/**
	 * Persisted so the rows added by AJAX events survive between requests until the next render
	 * replaces them.
	 */
	@Persist
	@Property
	private AjaxListHolder<ImageInFS> holder;
	@Property
	private InputHolder<ImageInFS> varHolder;
	@Property
	private ImageInFS varImage;

	@Inject
	private TypeCoercer typeCoercer;

	InputHolder<ImageInFS> onAddRow() {
		return holder.addRow();
	}

	void onRemoveRow(InputHolder<ImageInFS> fromForm) {
		holder.removeRow(fromForm);
	}

	/**
	 * Runs in its own transaction: look up the entity, drop its stored file, remove it from the
	 * bound list, then delete the row.
	 */
	public void onActionFromDeleteImage(Long id) {
		daoManager.begin();
		ImageInFS forDelete = daoManager.getGenericDao().findById(ImageInFS.class, id);
		imageService.removeImage(forDelete.getId());
		value.remove(forDelete);
		daoManager.getGenericDao().remove(forDelete);
		daoManager.commit();
	}

	/**
	 * Creates the holder on demand when it is still null, for example if the encoder is needed
	 * before initHolder has run.
	 */
	public ValueEncoder<?> getEncoder() {
		if (holder == null) {
			initHolder();
		}
		return holder.getEncoder();
	}

	@SetupRender
	void initHolder() {
		// Each render starts with a new holder and one empty row, dropping rows from earlier
		// requests.
		holder = new AjaxListHolder<ImageInFS>(typeCoercer, ImageInFS.class);
		holder.addRow();
	}

	@Override
	protected void processSubmission() {
		try {
			for (ImageInFS image : holder.getResultList()) {
				// Rows without bytes are skipped, so blank upload slots are ignored.
				if (!ArrayUtils.isEmpty(image.getBytes())) {
					// The entity is saved before createImage so that getId returns the id used to
					// store the file.
					daoManager.getGenericDao().save(image);
					imageService.createImage(image.getId(), image.getBytes());
					value.add(image);
				}
			}
		} catch (Exception e) {
			logger.warn("Error saving image: {}", e.getMessage());
			logger.debug("Error saving image. Exception", e);
		}
	}

	/**
	 * True when the holder has zero or one row.
	 */
	public boolean getLastInput() {
		return holder.getList().size() <= 1;
	}
}
