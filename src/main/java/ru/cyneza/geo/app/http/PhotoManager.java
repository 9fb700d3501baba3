/*
 * Works with a photo service obtained from HessianServiceManager to read photos and thumbnails for
 * a point (geo id plus map coordinates), count them, and upload an image file the user picks. An
 * upload goes uploadPhoto, which installs a listener, then doUploadPhoto, which shows a file
 * chooser, then uploadPhotoToServer, which asks for a commentary, calls beforeUpload and sends a
 * PhotoBean on a SwingWorker, reporting uploadDone from done(). Indexed reads and counts need an
 * AdvancedPhotoService and fall back otherwise. connectionManager must be set before uploading,
 * because the authentication key is read from it.
 */
package ru.cyneza.geo.app.http;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.command.HandleServiceException;
import ru.cyneza.geo.app.command.ShowLoadImageErrorInfo;
import ru.cyneza.geo.gui.JDialogs;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.gui.components.infocard.component.JThumbnailComponent;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.ConnectionManager;
import ru.cyneza.geo.managers.HessianServiceManager;
import ru.cyneza.photos.AdvancedPhotoService;
import ru.cyneza.photos.PhotoBean;
import ru.cyneza.photos.PhotoKey;
import ru.cyneza.photos.PhotoService;

public class PhotoManager {

	private static final String lineEnd = "\r\n";
	private static final String twoHyphens = "--";
	private static final String boundary = "Asrf456BGe4h";

	private static final Logger logger = LoggerFactory.getLogger(PhotoManager.class);

	private PhotoManagerListener listner;

	private File lastUploadFile;

	private PhotoService service;

	private ConnectionManager connectionManager;

	public PhotoManager(HessianServiceManager hessianServiceManager) {
		super();
		// If the service URL is malformed the error is only logged and service stays null.
		try {
			service = hessianServiceManager.getPhotoService();
		} catch (MalformedURLException e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Загрузить файл на сервер. Создает отдельный поток
	 */
	private void uploadPhotoToServer(final File file, final Long geoId, final Float x, final Float y) {

		// The commentary dialog runs on the calling thread before the listener is notified and
		// before the background work starts.
		final String description = JDialogs.openCommentaryDialog();

		sendBeforeUpload(file, geoId, x, y);
		final PhotoManagerListener uploadListener = listner;

		new SwingWorker<Object, Object>() {

			// Written in doInBackground and read in done(), which SwingWorker calls after the
			// background work has finished.
			private boolean success;

			@Override
			protected Object doInBackground() throws Exception {
				try {

					// Runs off the event dispatch thread; uploadDone is called later from done()
					// on the event dispatch thread.
					service.sendPhotos(createPhotoBean(file, geoId, x, y, description));

					success = true;

				} catch (Exception e) {
					// Any exception while reading the file, building the bean or sending it ends
					// as success false.
					success = false;
					logger.error(e.getMessage(), e);
				}

				return null;
			}

			@Override
			protected void done() {
				logger.info("success#" + success);
				if (uploadListener != null) {
					uploadListener.uploadDone(success);
				}
			}
		}.execute();
	}

	/**
	 * Reads the whole file into memory; an IOException here reaches doInBackground and makes the
	 * upload count as failed. The photo name is the bare file name.
	 */
	private PhotoBean createPhotoBean(File file, Long geoId, Float x, Float y, String description) throws IOException {
		PhotoBean photoBean = new PhotoBean();
		photoBean.setAuthenticationKey(getConnectionManager().getAuthenticationKey());
		photoBean.setDescription(description);
		PhotoKey photoKey = new PhotoKey();
		photoKey.setGeoId(geoId);
		photoKey.setName(file.getName());
		photoKey.setX(x);
		photoKey.setY(y);
		photoBean.setKey(photoKey);
		photoBean.setArray(FileUtils.readFileToByteArray(file));
		return photoBean;
	}

	/**
	 * Загрузить на сервер файл из диалога открытия файлов
	 */
	public void doUploadPhoto(Component jmap, final Long geoId, final Float x, final Float y) {

		JFileChooser fc = new JFileChooser();
		// The chooser only lists files with jpg, png or gif extensions.
		FileNameExtensionFilter filter = new FileNameExtensionFilter("JPG & PNG & GIF Images", "jpg", "png", "gif");
		fc.setFileFilter(filter);

		int returnVal = fc.showOpenDialog(jmap);

		// Cancel or an error in the dialog leaves lastUploadFile null, so no upload starts.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			lastUploadFile = fc.getSelectedFile();
		} else {
			lastUploadFile = null;
		}

		if (lastUploadFile != null) {
			uploadPhotoToServer(lastUploadFile, geoId, x, y);
		}
	}

	/**
	 * Получить изображение в NonThumbnail виде
	 */
	public String getPhoto(Long geoId, Float x, Float y) {
		PhotoKey key = photoKey(geoId, x, y);
		String photo = null;
		try {
			// On any failure the throwable is passed to HandleServiceException and null is
			// returned.
			photo = service.getPhoto(key);
		} catch (Throwable th) {
			new HandleServiceException().execute(new HandleServiceException.HandleException(th, logger));
		}
		return photo;
	}

	/**
	 * Получить изображение в thumbnail виде
	 */
	public String getPhotoThumbnail(Long geoId, Float x, Float y) {
		PhotoKey key = photoKey(geoId, x, y);
		String photoThumbnail = null;
		try {
			photoThumbnail = service.getPhotoThumbnail(key);
		} catch (Throwable th) {
			new HandleServiceException().execute(new HandleServiceException.HandleException(th, logger));
		}
		return photoThumbnail;
	}

	/**
	 * Установить слушателя операций
	 */
	public void setListner(PhotoManagerListener listner) {
		this.listner = listner;
	}

	private void sendBeforeUpload(File lastUploadFile, Long geoId, Float x, Float y) {
		logger.info(" file#" + lastUploadFile.getName() + " id#" + geoId + " x#" + x + " y#" + y);
		if (listner != null) {
			listner.beforeUpload(lastUploadFile, geoId, x, y);
		}
	}

	public ConnectionManager getConnectionManager() {
		return connectionManager;
	}

	public void setConnectionManager(ConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	/**
	 * Загрузить изображение и сохранить в thumbnailComponent
	 */
	public void uploadPhoto(final JThumbnailComponent thumbnailComponent, final Long id, final Float x, final Float y,
			final Style style) {

		// Replaces any earlier listener; an upload already running keeps the one it started with.
		setListner(new PhotoManagerListener() {

			// Remembers the chosen file so uploadDone can decode it locally; uploadUID identifies
			// the temporary message to hide.
			File image;
			private long uploadUID;

			@Override
			public void beforeUpload(File file, Long geoId, Float x, Float y) {
				image = file;
				// The message shows loading.gif taken from the resources next to the style's
				// class.
				uploadUID = DesktopMessageFactory.getInstance().showTemporalInfoMessage(
						"<html><table><tr><td><img src=\"" + style.getClass().getResource("loading.gif").toString() + "\"></img></td><td>Идет загрузка фотографии...</td></tr></table></html>");
			}

			@Override
			public void uploadDone(Boolean success) {

				// Hiding first removes the loading message on every outcome.
				DesktopMessageFactory.getInstance().hideMessage(uploadUID);

				BufferedImage imageReaded;
				try {
					// The file is decoded before success is checked; a null result means ImageIO
					// found no reader, so the error is shown and the success or server failure
					// message is never reached.
					imageReaded = ImageIO.read(image);
					if (imageReaded == null) {
						new ShowLoadImageErrorInfo().execute("Файл поврежден или не является изображением");
						return;
					}
				} catch (IOException e) {
					new ShowLoadImageErrorInfo().execute("Файл поврежден или не является изображением");
					logger.error(e.getMessage(), e);
					return;
				}

				if (success) {
					if (thumbnailComponent != null) {
						if (thumbnailComponent.isVisible()) {
							// The count grows by one and the decoded image is shown only when the
							// component exists and is visible; otherwise a successful upload
							// changes nothing on screen.
							thumbnailComponent.getImagesMetaData().setPhotoCount(thumbnailComponent.getImagesMetaData().getPhotoCount() + 1);
							thumbnailComponent.setLoadedImage(imageReaded);
						}
					}
				} else {
					new ShowLoadImageErrorInfo()
							.execute("Отсутствует связь с сервером, проверьте подключение к интернету или повторите попытку позже.");
				}
			}
		});

		// A null parent lets the chooser use a default frame.
		doUploadPhoto(null, id, x, y);

	}

	/**
	 * Получить количество изображений для представленной точки
	 */
	public int getPhotoCount(Long id, Float x, Float y) {
		AdvancedPhotoService advancedPhotoService = getAdvancedPhotoService();
		if (advancedPhotoService == null) {
			// Without an advanced service, or after a failure, callers get 1, as if the point had
			// a single photo.
			return 1;
		}
		PhotoKey key = photoKey(id, x, y);
		try {
			return advancedPhotoService.getPhotoCount(key);
		} catch (Throwable th) {
			new HandleServiceException().execute(new HandleServiceException.HandleException(th, logger));
		}

		return 1;
	}

	/**
	 * Взять photoService как AdvancedPhotoService
	 */
	protected AdvancedPhotoService getAdvancedPhotoService() {
		// A service of another type gives null.
		if (service instanceof AdvancedPhotoService) {
			return (AdvancedPhotoService) service;
		} else {
			return null;
		}
	}

	/**
	 * Создать ключ для фотографий
	 */
	private PhotoKey photoKey(Long id, Float x, Float y) {
		PhotoKey photoKey = new PhotoKey();
		photoKey.setGeoId(id);
		photoKey.setX(x);
		photoKey.setY(y);
		return photoKey;
	}

	/**
	 * Получить фотографию по индексу; при ошибке берется фотография без
	 * индекса
	 */
	public String getPhoto(Long id, Float x, Float y, int photoId) {

		AdvancedPhotoService advancedPhotoService = getAdvancedPhotoService();

		if (advancedPhotoService == null) {
			// Falls back to the photo without an index, which may itself be null after a failure.
			return getPhoto(id, x, y);
		}

		PhotoKey key = photoKey(id, x, y);

		try {
			// photoId is passed as the index; any throwable is handled and the non-indexed photo
			// is fetched instead.
			return advancedPhotoService.getPhoto(key, photoId);
		} catch (Throwable th) {
			new HandleServiceException().execute(new HandleServiceException.HandleException(th, logger));
			return getPhoto(id, x, y);
		}
	}

}
