/*
 * Page whose activation returns a stored image as a stream instead of rendering markup. The first
 * context value is the image id, and optional second and third values give width and height. The
 * file is loaded by id and handed to ResponseHelper with those sizes.
 */
package ru.cyneza.geo.web.coretapesry.pages;

import com.googlecode.telvelix.dao.DaoManager;

import javax.annotation.Resource;

import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.StreamResponse;

import ru.cyneza.geo.models.BinaryFileInDb;
import ru.cyneza.geo.web.utils.tapestry.ResponseHelper;

public class ImageView {
    @Resource
	private DaoManager daoManager;

	public StreamResponse onActivate(EventContext context) {
		Long imageId = context.get(Long.class, 0);

		Integer width = null;
		Integer height = null;

		// A missing size stays null; for example, a context of 42/200 sets width 200 and leaves
		// height null.
		if (context.getCount() > 1) {
			width = context.get(Integer.class, 1);
		}

		if (context.getCount() > 2) {
			height = context.get(Integer.class, 2);
		}

		BinaryFileInDb image = daoManager.getGenericDao().findById(BinaryFileInDb.class, imageId);
		StreamResponse response = ResponseHelper.imageInlineResponse(image, width, height);

		return response;
	}

}
