/*
 * Shows a clickable photo thumbnail for one map location and lets the user open the full photo.
 * Clicking an empty thumbnail starts a LoadThumbnailWorker, which fetches the thumbnail and the
 * photo count off the event thread. Its done() either shows the image or falls back to NO_PHOTO. A
 * click on a loaded thumbnail starts a LoadPhotoWorker that fetches the first full image and
 * passes it to ShowImage. Every visual change goes through setGUIState, which stacks the labels
 * and the button into one overlapping GroupLayout cell.
 */
package ru.cyneza.geo.gui.components.infocard.component;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.command.image.ImageDescriptor;
import ru.cyneza.geo.app.command.image.PhotoServiceImageRequestor;
import ru.cyneza.geo.app.command.image.ShowImage;
import ru.cyneza.geo.app.http.PhotoManager;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.components.infocard.component.models.PhotoMetaData;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.SettingsManager;

public class JThumbnailComponent extends JPanel implements DisposibleComponent {

	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Both managers are injected through their setters, and the constructor calls those setters
	 * before any click can happen.
	 */
	private SettingsManager settingsManager;
	private PhotoManager photoManager;
	
	/**
	 * geoId, mapX and mapY together pick the location; each photo-manager call in this class
	 * receives all three.
	 */
	private final Long geoId;
	private final Float mapX;
	private final Float mapY;
	
	private final Style style;
	
	private JImageButton photo;
	private JLabel zoom;
	private JLabel loading;
	private JLabel singlePhotoBorder;
	private JLabel multiPhotoBorder;
	
	private GroupLayout layoutManager;
	
	/**
	 * Taken from the no-photo button at construction, so every state and every scaled image uses
	 * the button's original size.
	 */
	private final int photoHeight;
	private final int photoWidth;
	
	/**
	 * thumbnailLoaded is true only while state is LOADED, because setGUIState clears it on every
	 * call and sets it only in that branch.
	 */
	private GuiState state;
	private boolean thumbnailLoaded;
	
	private LoadThumbnailWorker thumbnailLoadPhotoWorker;
	private LoadPhotoWorker loadPhotoWorker;
	private PhotoServiceImageRequestor imageRequestor;
	
	/**
	 * Written by LoadThumbnailWorker.done() and read by LoadPhotoWorker.done() for the photo
	 * count.
	 */
	private PhotoMetaData imagesMetaData;
	
	/**
	 * Lock objects that make the cancel-then-replace step for each worker happen as one unit.
	 */
	private Object thumbnailMarker;
	private Object loadMarker;
	
	/**
	 * NO_CHECKED means nothing has been requested yet. LOADING_THUMBNAIL shows the progress icon
	 * and is also used while the full photo loads.
	 */
	private enum GuiState {
		NO_CHECKED, 
		LOADING_THUMBNAIL, 
		LOADED, 
		NO_PHOTO
	};
	
	private class LoadThumbnailWorker extends SwingWorker<PhotoMetaData, Object> {
		
		@Override
		protected PhotoMetaData doInBackground() throws Exception {
			// Both the thumbnail download and the photo count run on the worker thread, so neither
			// network call blocks the UI.
			return new PhotoMetaData(loadImageThumbnail(geoId), getPhotoManager().getPhotoCount(geoId, mapX, mapY));
		}

		@Override
		protected void done() {
			try {
				// Cleared first so that a cancelled worker leaves no stale metadata. get() is
				// called only when the worker was not cancelled, which avoids the exception a
				// cancelled get() would throw.
				imagesMetaData = null;
				if (!isCancelled())
					imagesMetaData = get();
				
				if (imagesMetaData == null || imagesMetaData.getThumbnail() == null)
					setGUIState(GuiState.NO_PHOTO);
				else {
					// The multi-photo frame appears only for more than one photo: a count of 3
					// shows it, and a count of 1 keeps it hidden.
					multiPhotoBorder.setVisible(imagesMetaData.getPhotoCount() > 1);
					setLoadedImage(imagesMetaData.getThumbnail());
				}
				
			} catch (InterruptedException e) {
				logger.error(e.getMessage(), e);
				setGUIState(GuiState.NO_PHOTO);
			} catch (ExecutionException e) {
				logger.error(e.getMessage(), e);
				setGUIState(GuiState.NO_PHOTO);
			}
		}
	}
	
	protected class LoadPhotoWorker extends SwingWorker<ImageIcon, Object> {
		
		@Override
		protected ImageIcon doInBackground() throws Exception {
			// Index 1 is the first image. The same index goes into the ImageDescriptor below, so
			// the viewer opens on the image that was just fetched.
			return imageRequestor.getImage(1);
		}

		@Override
		protected void done() {
			try {
				if (!isCancelled()) {
					ImageIcon image = get();
					// The view returns to LOADED whether or not an image came back, which replaces
					// the progress icon that doLoadPhoto showed.
					setGUIState(GuiState.LOADED);
					if (image != null) {
						new ShowImage().execute(new ImageDescriptor(imageRequestor, 1, imagesMetaData.getPhotoCount()));
					}
				}
			} catch (InterruptedException e) {
				logger.error(e.getMessage(), e);
				setGUIState(GuiState.LOADED);
			} catch (ExecutionException e) {
				logger.error(e.getMessage(), e);
				setGUIState(GuiState.LOADED);
			}
		}
		
	}	
	
	public JThumbnailComponent(Long geoId, Float mapX, Float mapY, Style style, PhotoManager photoManager, SettingsManager settingsManager) {
		
		setOpaque(false);
		
		// Monitors must exist before setSettingsManager below, since that call may already start a
		// worker.
		this.loadMarker = new Object();
		this.thumbnailMarker = new Object();
		
		this.geoId = geoId;
		this.mapX = mapX;
		this.mapY = mapY;
		this.style = style;
		this.imageRequestor =  new PhotoServiceImageRequestor(photoManager, geoId, mapX, mapY);
		
		createPhotoButton();
		createZoomLabel();
		createLoadingLabel();
		createSinglePhotoBroder();
		createMultiPhotoBroder();
		
		layoutManager = new GroupLayout(this);
		setLayout(layoutManager);
		
		// Must run after createPhotoButton. Both sizes must be set before setGUIState, which uses
		// them in the layout constraints.
		photoWidth = photo.getIcon().getIconWidth();
		photoHeight = (int) photo.getPreferredSize().getHeight();

		setGUIState(GuiState.NO_CHECKED);
		// The photo manager is set before the settings manager because auto-loading inside
		// setSettingsManager starts a worker that calls getPhotoManager().
		setPhotoManager(photoManager);
		setSettingsManager(settingsManager);
		
		setBorder(new EmptyBorder(0, 7, 0, 0)); 
		
	}

	private void createMultiPhotoBroder() {
		multiPhotoBorder = new JLabel(style.getIconZoom());
		multiPhotoBorder.setHorizontalAlignment(SwingConstants.LEFT);
		multiPhotoBorder.setVerticalAlignment(SwingConstants.TOP);
		multiPhotoBorder.setIcon(style.getMultiPhotoBorder());
		multiPhotoBorder.setCursor(style.getHandCursor());
		multiPhotoBorder.setVisible(false);
	}
	
	private void createSinglePhotoBroder() {
		singlePhotoBorder = new JLabel(style.getIconZoom());
		singlePhotoBorder.setHorizontalAlignment(SwingConstants.LEFT);
		singlePhotoBorder.setVerticalAlignment(SwingConstants.TOP);
		singlePhotoBorder.setIcon(style.getSinglePhotoBorder());
		singlePhotoBorder.setVisible(true);
		singlePhotoBorder.setCursor(style.getHandCursor());
		singlePhotoBorder.setBorder(new EmptyBorder(0, 0, 5, 6));
	}

	public void setLoadedImage(ImageIcon image){
		photo.setIcon(image);
		setGUIState(GuiState.LOADED);
	}
	
	public void setLoadedImage(BufferedImage image) {
		// Any source size is stretched to exactly photoWidth by photoHeight, so the aspect ratio
		// is not kept.
		ImageIcon scaled = new ImageIcon(image.getScaledInstance(photoWidth, photoHeight, Image.SCALE_SMOOTH));
		photo.setIcon(scaled);
		setGUIState(GuiState.LOADED);
	}
	
	public ImageIcon loadImage(Long geoId) {
		ImageIcon image =  loadImageIcon(getPhotoManager().getPhoto(geoId, mapX, mapY));
		return image;
	}
	
	public ImageIcon loadImageThumbnail(Long geoId) {
		ImageIcon image =  loadImageIcon(getPhotoManager().getPhotoThumbnail(geoId, mapX, mapY));
		return image;
	}
	
	/**
	 * Returns null for a null URL, for a URL that cannot be parsed, and for an image whose width
	 * is not positive. ImageIcon reports a negative width when loading failed, so a broken
	 * download also ends as null.
	 */
	private ImageIcon loadImageIcon(String url) {
		
		if (url == null)
			return null;
		
		ImageIcon image = null;
		
		try {
			image = new ImageIcon ( new URL(url) );
		} catch (Exception e) {
			logger.error("Cant load photo from {}. Exception: {}", url, e.getMessage());
		}
		
		if (image != null && image.getIconWidth() > 0)
			return image;
			
		return null;
	}
	
	private void createLoadingLabel() {
		loading = new JLabel();
		loading.setPreferredSize(new Dimension(photo.getWidth(), photo.getHeight()));
		loading.setVerticalAlignment(SwingConstants.CENTER);
		loading.setHorizontalAlignment(SwingConstants.CENTER);
		loading.setText("<html><center>загрузить<br>фото</center></html>");
		loading.setCursor(style.getHandCursor());
		loading.setFont(style.getPlainFont(10));
	}

	private void createZoomLabel() {
		zoom = new JLabel(style.getIconZoom());
		zoom.setBorder(new EmptyBorder(7, 7, 0, 0));
		zoom.setHorizontalAlignment(SwingConstants.LEFT);
		zoom.setVerticalAlignment(SwingConstants.TOP);
		zoom.setCursor(style.getHandCursor());
		zoom.setVisible(false);
	}

	private void createPhotoButton() {
		photo = new JImageButton(style.getNophotoButton(), style);
		photo.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if (JUtils.isMouseReleasedOnObject(e)) {
					// In NO_CHECKED or NO_PHOTO a click retries the thumbnail. In any other state
					// a click opens the full photo, but only when the thumbnail is loaded; clicks
					// during LOADING_THUMBNAIL are ignored.
					switch (state) {
					case NO_CHECKED:
					case NO_PHOTO:
						doLoadThumbnail();
						break;
					default:
						if (thumbnailLoaded) 
							doLoadPhoto();
						break;
					}
				}
			}
		});
	}

	private void doLoadThumbnail() {
		setGUIState(GuiState.LOADING_THUMBNAIL);
		// Any running thumbnail worker is cancelled before the new one starts, so only the latest
		// request can write metadata.
		synchronized (thumbnailMarker) {
			cancleLoadThumbnail();
			thumbnailLoadPhotoWorker = new LoadThumbnailWorker();
			thumbnailLoadPhotoWorker.execute();
		}
	}
	
	private void doLoadPhoto() {
		// Reuses the progress state as a busy indicator while the full photo downloads.
		setGUIState(GuiState.LOADING_THUMBNAIL);
		synchronized (loadMarker) {
			cancleLoadPhoto();
			loadPhotoWorker = new LoadPhotoWorker();
			loadPhotoWorker.execute();
		}
	}
	
	private void cancleLoadThumbnail() {
		// cancel(true) interrupts the background thread. A worker that has already finished is
		// left alone.
		if (thumbnailLoadPhotoWorker != null && !thumbnailLoadPhotoWorker.isDone()) {
			thumbnailLoadPhotoWorker.cancel(true);
			logger.debug("interreupt loadThumbnailWorker");
		}
	}

	private void cancleLoadPhoto() {
		if (loadPhotoWorker != null && !loadPhotoWorker.isDone()) {
			loadPhotoWorker.cancel(true);
			logger.debug("interreupt loadPhotoWorker");
		}
	}
	
	@Override
	public void dispose() {
		// Only the thumbnail worker is cancelled here.
		cancleLoadThumbnail();
	}
	
	public void setGUIState(GuiState guiState) {
		this.state = guiState;
		// Cleared on every call so that only the LOADED branch can enable opening the full photo.
		thumbnailLoaded = false;
		switch (guiState) {
		case NO_CHECKED:
			// All children are removed because GroupLayout re-adds the components named in the new
			// groups. Without this, earlier placements would linger.
			removeAll();
			loading.setVisible(true);
			photo.setVisible(true);
			zoom.setVisible(false);
			loading.setIcon(null);
			loading.setText("<html><center>загрузить<br>фото</center></html>");
			
			// A single parallel group puts every component in the same cell, so the overlay label
			// (loading or zoom) and the frame labels sit on top of the photo button.
			layoutManager.
				setHorizontalGroup(
					layoutManager.createParallelGroup()
						.addComponent(singlePhotoBorder)
						.addComponent(multiPhotoBorder)
						.addComponent(loading, photoWidth, photoWidth, photoWidth)
						.addComponent(photo, photoWidth, photoWidth, photoWidth));
			
			layoutManager.
				setVerticalGroup(
					layoutManager.createParallelGroup()
						.addComponent(singlePhotoBorder)
						.addComponent(multiPhotoBorder)
						.addComponent(loading, photoHeight, photoHeight, photoHeight)
						.addComponent(photo, photoHeight, photoHeight, photoHeight));
					
			break;
		case NO_PHOTO:
			removeAll();
			loading.setVisible(true);
			photo.setVisible(true);
			zoom.setVisible(false);
			loading.setIcon(null);
			loading.setText("<html><center>нет<br>фото</center></html>");
			loading.setCursor(style.getHandCursor());
			
			layoutManager.
				setHorizontalGroup(
					layoutManager.createParallelGroup()
						.addComponent(singlePhotoBorder)
						.addComponent(multiPhotoBorder)
						.addComponent(loading, photoWidth, photoWidth, photoWidth)
						.addComponent(photo, photoWidth, photoWidth, photoWidth));
			
			layoutManager.
				setVerticalGroup(
					layoutManager.createParallelGroup()
						.addComponent(singlePhotoBorder)
						.addComponent(multiPhotoBorder)
						.addComponent(loading, photoHeight, photoHeight, photoHeight)
						.addComponent(photo, photoHeight, photoHeight, photoHeight));
			
			break;
			
		case LOADING_THUMBNAIL:
			removeAll();
			loading.setVisible(true);
			photo.setVisible(true);
			zoom.setVisible(false);
			loading.setText("");
			loading.setIcon(style.getLoadingProgress());
			loading.setCursor(style.getDefaultCursor());
			
			layoutManager.
				setHorizontalGroup(
					layoutManager.createParallelGroup()
					.addComponent(singlePhotoBorder)
					.addComponent(multiPhotoBorder)
					.addComponent(loading, photoWidth, photoWidth, photoWidth)
					.addComponent(photo, photoWidth, photoWidth, photoWidth));
			
			layoutManager.
				setVerticalGroup(
					layoutManager.createParallelGroup()
					.addComponent(singlePhotoBorder)
					.addComponent(multiPhotoBorder)
					.addComponent(loading, photoHeight, photoHeight, photoHeight)
					.addComponent(photo, photoHeight, photoHeight, photoHeight));
			
			break;
			
		case LOADED:
			removeAll();
			// Only this branch sets the flag that the click handler needs to open the full photo.
			thumbnailLoaded = true;
			loading.setVisible(false);
			photo.setVisible(true);
			zoom.setVisible(true);
			
			layoutManager.
				setHorizontalGroup(
					layoutManager.createParallelGroup()
						.addComponent(singlePhotoBorder)
						.addComponent(multiPhotoBorder)
						.addComponent(zoom, photoWidth, photoWidth, photoWidth)
						.addComponent(photo, photoWidth, photoWidth, photoWidth));
			
			layoutManager.
				setVerticalGroup(
					layoutManager.createParallelGroup()
						.addComponent(singlePhotoBorder)
						.addComponent(multiPhotoBorder)
						.addComponent(zoom, photoHeight, photoHeight, photoHeight)
						.addComponent(photo, photoHeight, photoHeight, photoHeight));
			
			break;

		default:
			break;
		}
	}
	
	public  void setPhotoManager(PhotoManager photoManager) {
		this.photoManager = photoManager;
	}
	
	public void setSettingsManager(SettingsManager settingsManager) {
		this.settingsManager = settingsManager; 
		
		// When thumbnails load automatically, the request starts immediately, so the component
		// never stays in NO_CHECKED.
		if (getSettingsManager().getApplicationSettings().getAutoLoadThumbnailImages())
			doLoadThumbnail();
	}

	public PhotoManager getPhotoManager() {
		return photoManager;
	}

	public SettingsManager getSettingsManager() {
		return settingsManager;
	}

	public Long getGeoId() {
		return geoId;
	}

	public Float getMapX() {
		return mapX;
	}

	public Float getMapY() {
		return mapY;
	}
	
	public PhotoMetaData getImagesMetaData() {
		return imagesMetaData;
	}
	
}
