/*
 * Draws a point as an image centered on its screen position instead of a fill or stroke, with an
 * optional URL attached. The image comes from an ImageProvider keyed by the image file name and is
 * loaded through setImageFile from the constructors, init and clone. After each rescale the
 * envelope is set to the image's footprint in map units, which widens contains to the whole icon.
 * File name and URL travel through feature attributes and the stream, while the provider and image
 * are transient.
 */
package ru.cyneza.geo.render.geom;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Map;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.render.ImageProvider;

public class IconPoint extends Point implements ru.cyneza.geo.geom.IconPoint {

	private static final long serialVersionUID = -3022950691528033962L;
	private String imageFile;
	private String url;
	/**
	 * Without a provider, setImageFile records the name but loads no image.
	 */
	private transient ImageProvider imageProvider;
	/**
	 * While null, paintLabel draws nothing and rescaleEnvelope leaves the envelope unchanged.
	 */
	protected transient BufferedImage image;

	public IconPoint() {}

	public IconPoint(com.vividsolutions.jts.geom.Point jtsGeometry, ImageProvider iconProvider) {
		super(jtsGeometry);
		setImageProvider(iconProvider);
		setImageFile(imageFile);
	}

	public IconPoint(Feature feature, ImageProvider iconProvider) {
		super(feature);
		setImageProvider(iconProvider);
		setImageFile(imageFile);

	}

	@Override
	protected void readAttributes(Map<Object, Object> attributes) {
		super.readAttributes(attributes);
		imageFile = (String) attributes.get("imageFile");
		url = (String) attributes.get("url");
	}

	@Override
	public void drawFill(Graphics g) {}

	@Override
	public void drawStroke(Graphics g) {}

	@Override
	public void init() {
		super.init();
		setImageFile(imageFile);
	}

	@Override
	public Geometry<?> clone() {
		IconPoint iconPoint = new IconPoint(
				(com.vividsolutions.jts.geom.Point) getJtsGeometry().clone(), getImageProvider());
		iconPoint.setLabelString(getLabelString());
		iconPoint.setUrl(getUrl());
		iconPoint.setImageFile(getImageFile());
		return iconPoint;
	}

	@Override
	public void paintLabel(Graphics g) {
		// The icon takes the label's place; nothing is drawn until an image is loaded.
		if (image == null) {
			return;
		}
		paintIcon(g, true);
	}

	protected void paintIcon(Graphics g, boolean niceDraw) {
		Graphics2D g2 = (Graphics2D) g;
		// Offsetting by half the image size centers it; a 32 by 20 image at (100, 50) is drawn
		// from (84, 40).
		g2.drawImage(image, xPoint - image.getWidth() / 2, yPoint - image.getHeight() / 2, null);
	}

	public void setImageFile(String imageFile) {
		// Reloading is skipped only for the same String object with an image already loaded; an
		// equal but distinct String reloads.
		if (this.imageFile == imageFile && image != null) {
			return;
		}
		this.imageFile = imageFile;
		if (imageProvider != null) {
			setImage(imageProvider.getImage(imageFile));
		}
	}

	@Override
	public void rescale(double rate, double x, double y) {
		super.rescale(rate, x, y);
		rescaleEnvelope(rate);
	}

	/**
	 * The envelope becomes the image's pixel extent divided by rate, centered on the point; a
	 * 40-pixel-wide image at rate 2 spans 10 map units each side.
	 */
	protected void rescaleEnvelope(double rate) {
		if (image != null) {
			com.vividsolutions.jts.geom.Point point = getJtsGeometry();
			int halfWidth = image.getWidth() / 2;
			int halfHeight = image.getHeight() / 2;
			// The envelope object from getEnvelope is reset and refilled in place rather than
			// replaced.
			getEnvelope().setToNull();
			getEnvelope().expandToInclude(
					new Envelope(-halfWidth / rate + (point).getX(),
							halfWidth / rate + (point).getX(),
							-halfHeight / rate + (point).getY(),
							halfHeight / rate + (point).getY()));
		}
	}

	@Override
	public boolean contains(double x, double y) {
		// Matches the base point test or any point inside the icon envelope.
		return super.contains(x, y) || getEnvelope().contains(x, y);
	}

	@Override
	public int getFeatureType() {
		return 7;
	}

	@Override
	public Feature getFeature() {
		Feature feature = super.getFeature();
		feature.getAttributes().put("imageFile", imageFile);
		feature.getAttributes().put("url", url);
		return feature;
	}

	public ImageProvider getImageProvider() {
		return imageProvider;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String getLabelString() {
		return super.getLabelString();
	}

	public String getImageFile() {
		return imageFile;
	}

	public void setImageProvider(ImageProvider imageProvider) {
		this.imageProvider = imageProvider;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {
		super.write(stream);
		// Order must match read: base fields, image file, then URL.
		stream.writeUTF(imageFile);
		stream.writeUTF(url);
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		super.read(stream);
		imageFile = stream.readUTF();
		url = stream.readUTF();
	}

}
