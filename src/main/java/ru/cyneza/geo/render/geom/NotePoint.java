/*
 * Draws a point as a speech-bubble note: a rounded box sized to the label's text lines, joined to
 * a triangular pointer whose tip sits on the point. Setting the label or the style index rebuilds
 * the shape: the text is split on newlines, each line is measured with the style font, and the box
 * is built around the result. paintLabel then draws a soft shadow, a gradient fill, a white
 * outline and the text, translated to the screen point. rescale widens the envelope to the
 * bubble's extent in map units so contains also hits the bubble, and the style index travels
 * through the feature attributes and the data stream.
 */
package ru.cyneza.geo.render.geom;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;
import java.util.Map;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.geo.geom.NoteStyle;
import ru.cyneza.geo.geom.feature.Feature;

public class NotePoint extends Point implements ru.cyneza.geo.geom.NotePoint {
	
	private static final long serialVersionUID = -3022950691528033962L;
	
	// render
	private transient String lines[];
	/**
	 * A plain render context used only to measure text lines.
	 */
	private transient FontRenderContext fontRC;
	private transient Shape shape;
	private transient int half_width;
	private transient int avgHeight;
	/**
	 * Size of the pointer triangle in pixels, shared by every note.
	 */
	private static transient int arrowSize = 12;
	private transient NoteStyle style;
	
	// save - load
	private Integer noteStyle;
	
	public NotePoint() {
		super();
	}
	
	public NotePoint(com.vividsolutions.jts.geom.Point jtsGeometry, String note) {
		super(jtsGeometry);
		setLabelString(note);
	}
	
	public NotePoint(Feature feature) {
		super(feature);
	}

	@Override
	protected void readAttributes(Map<Object, Object> attributes) {
		super.readAttributes(attributes);
		noteStyle = (Integer) attributes.get("noteStyle");
	}

	/**
	 * When style changes, recreate the style and the note shape
	 */
	public void setNoteStyle(int noteStyle) {
		this.noteStyle = noteStyle;
		this.style = new NoteStyle(noteStyle);
		initShape();
	}

	public void init() {
		super.init();
		// A style already built by setNoteStyle is kept rather than rebuilt.
		if (style == null) {
			this.style = new NoteStyle(noteStyle);
		}
		initShape();
	}

	private void initShape() {
		// With no label the previous lines stay in place.
		if (getLabelString() != null) {
			lines = getLabelString().split("[\n]");
		}

		if (lines != null && style != null) {
			fontRC = new FontRenderContext() {
			};
			Dimension dim = getTextBounds();
			half_width = dim.width / 2;
			// The box sits above the pointer: for text 80 wide and 30 high, half_width is 40, the
			// box spans x -45 to 45 and y -52 to -12, ending where the pointer begins, with
			// corners rounded by 10.
			shape = new Area(new RoundRectangle2D.Double(-half_width - 5, -dim.height - 10 - arrowSize, half_width * 2 + 10, dim.height + 10, 10, 10));
			GeneralPath gPath = new GeneralPath();
			// Triangle (0,-12), (12,-12), (0,0): its tip lands exactly on the point.
			gPath.moveTo(0, -arrowSize);
			gPath.lineTo(arrowSize, -arrowSize);
			gPath.lineTo(0, 0);
			gPath.closePath();
			((Area) shape).add(new Area(gPath));
		}
	}

	protected Dimension getTextBounds() {
		int width = 0;
		int height = 0;
		if (lines != null) {
			for (int i = 0; i < lines.length; i++) {
				Rectangle2D bounds = style.getFont().getStringBounds(lines[i], fontRC);
				width = Math.max(width, (int) bounds.getWidth());
				height += (int) bounds.getHeight();
			}
		}
		avgHeight = height / lines.length;
		
		return new Dimension(width, height);
	}

	@Override
	public void drawFill(Graphics g) {
		// not used. Draw in paintLabel
	}

	@Override
	public void drawStroke(Graphics g) {
		// not used. Draw in paintLabel
	}
	
	@Override
	public Geometry<?> clone() {
		NotePoint noteClone = new NotePoint((com.vividsolutions.jts.geom.Point) getJtsGeometry().clone(), getLabelString());
		// setNoteStyle rebuilds style and shape on the clone; it is applied only when a style
		// has been set.
		if (noteStyle != null) {
			noteClone.setNoteStyle(noteStyle);
		}
		
		return noteClone;
	}
	
	public void paintLabel(Graphics g) {
		// No shape exists while the label or style is missing, so nothing is drawn.
		if (shape == null) {
			return;
		}
		paintNote(g, true);
	}
	
	private void paintNote(Graphics g, boolean niceDraw) {
		Graphics2D g2 = (Graphics2D) g;
		Font currentFont = g2.getFont();
		Color prevColor = g2.getColor();
		Stroke prevStroke = g2.getStroke();

		g2.setFont(style.getFont());
		g2.setStroke(style.getStroke());
		g2.translate(xPoint, yPoint);

		if (niceDraw) {
			// Shadow in four passes, widest and most transparent first: widths 8, 6, 4, 2 with
			// alpha 0, 12, 24, 36.
			for (int i = 0; i < 4; i++) {
				g2.setColor(new Color(0, 0, 0, 12 * i));
				g2.setStroke(new BasicStroke(2 * (4 - i)));
				g2.draw(shape);
			}
		}

		g2.setStroke(new BasicStroke(1f));

		// Gradient runs vertically from the top of the bubble down to the point.
		GradientPaint gp = new GradientPaint(0, -shape.getBounds().height, style.getGradient1(), 0, 0, style.getGradient2());
		g2.setPaint(gp);
		((Graphics2D) g).fill(shape);

		g2.setColor(new Color(0xffffff));
		((Graphics2D) g).draw(shape);

		g2.setColor(style.getFontColor());

		// Text block is lifted by the extra lines: with avgHeight 16 and three lines, offset is 32
		// and baselines fall at -54, -38 and -22.
		int offset = avgHeight * (lines.length - 1);

		for (int i = 0; i < lines.length; i++) {
			g2.drawString(lines[i], -half_width, -18 - avgHeight / 4 - offset + avgHeight * i);
		}

		// Undo the translation and restore the font, color and stroke the caller had.
		g2.translate(-xPoint, -yPoint);
		g2.setFont(currentFont);
		g2.setColor(prevColor);
		g2.setStroke(prevStroke);

	}
	
	@Override
	public void setLabelString(String label) {
		super.setLabelString(label);
		initShape();
	}
	
	@Override
	public void rescale(double factor, double dx, double dy) {
		super.rescale(factor, dx, dy);
		if (shape == null) {
			return;
		}
		Rectangle bounds = shape.getBounds();
		com.vividsolutions.jts.geom.Point jtsGeometry = getJtsGeometry();

		// Pixel bounds divided by the scale give map distances; y uses -factor because screen y is
		// negated, so the top of the bubble maps to the envelope's max y.
		getEnvelope().setToNull(); // recreate envelope;
		getEnvelope().expandToInclude(new Envelope(
				bounds.getMinX() / factor + jtsGeometry.getX(),
				bounds.getMaxX() / factor + jtsGeometry.getX(),
				bounds.getMaxY() / -factor + jtsGeometry.getY(),
				bounds.getMinY() / -factor + jtsGeometry.getY()));
	}
	
	@Override
	public boolean contains(double x, double y) {
		// A click counts if it hits the point itself or anywhere on the bubble.
		return super.contains(x, y) || getEnvelope().contains(x, y);
	}
	
	@Override
	public int getFeatureType() {
		return 1;
	}

	@Override
	public Feature getFeature() {
		Feature feature = super.getFeature();
		// Style index is stored under the same key readAttributes reads back.
		feature.getAttributes().put("noteStyle", noteStyle);
		return feature;
	}

	public NoteStyle getNoteStyle() {
		return style;
	}
	
	// #############################
	// Serialize
	// #############################
	
	@Override
	public void write(DataOutputStream os) throws IOException {
		super.write(os);
		// Written after the superclass data and read back in the same order; a note whose style was
		// never set writes the stream's null mark, which read gives back as null.
		os.writeInt(noteStyle);
	}
	
	@Override
	public void read(DataInputStream is) throws IOException {
		super.read(is);
		// Read after the superclass data, mirroring write.
		noteStyle = is.readInt();
	}
	
}
