/*
 * Draws a scaled white page sheet with a soft shadow and lays the printer's preview component over
 * the sheet's imageable area. The constructor only adds the preview under a null layout.
 * setPageFormat must be called before anything shows: it fits the page into 600 by 600 pixels
 * including the shadow margin, sets the preferred size, places the preview and redraws the cached
 * background image. Until then, paintComponent draws no image.
 */
package ru.cyneza.geo.gui.carcase.print;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Окружение предварительного просмотра печати
 * 
 */
public class JPreviewArea extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final int SHADOW = 12;
	
	private static final int MAX_WIDTH = 600;
	private static final int MAX_HEIGHT = 600;
	
	private PageFormat pageFormat;
	private BufferedImage image;
	private double scale = 1;

	/** Компонент макета для предпросмотра */
	private JComponent preview;
	
	/**
	 * Окружение предварительного просмотра печати
	 * @param printer компонент для печати
	 * @param pageFormat формат страницы
	 */	
	public JPreviewArea(IPrintImage printer, PageFormat pageFormat) {
		
		this.pageFormat = pageFormat;
		
		setOpaque(false);
		setDoubleBuffered(false);
		
		setLayout(null);
		preview = printer.getPreviewPanel();
		add(preview);
	}

	/**
	 * Задать формат печатаемых страниц
	 * @param pageFormat формат страниц
	 */	
	public void setPageFormat(PageFormat pageFormat) {
		
		this.pageFormat = pageFormat;

		int width = (int) pageFormat.getWidth();
		int height = (int) pageFormat.getHeight();
		
		scale = 1;

		// For a 612 by 792 page, the width check gives scale 588/612 ≈ 0.961 and a height of 761.
		// The height check then multiplies in 588/761, giving ≈ 0.742, so the sheet is about 454
		// by 587.
		if (width + SHADOW > MAX_WIDTH) {
			scale = (float) (MAX_WIDTH - SHADOW) / (float) width;
			
			width = (int) (scale * width);
			height = (int) (scale * height);
		}
		
		if (height + SHADOW > MAX_HEIGHT) {
			scale = (float) (MAX_HEIGHT - SHADOW) / (float) height * scale;
			
			// Width and height are recomputed from the original page size with the combined scale,
			// rather than scaling the already truncated values again.
			width = (int) (scale * pageFormat.getWidth());
			height = (int) (scale * pageFormat.getHeight());
		}

		setPreferredSize(new Dimension(width + SHADOW, height + SHADOW));

		// The half-shadow offset lines the preview up with the white sheet drawn in updateImage.
		preview.setBounds(
				(int) (pageFormat.getImageableX() * scale) + (SHADOW / 2),
				(int) (pageFormat.getImageableY() * scale) + (SHADOW / 2),
				(int) (pageFormat.getImageableWidth() * scale),
				(int) (pageFormat.getImageableHeight() * scale));

		updateImage();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (image != null) {
			g.drawImage(image, 0, 0, null);
		}		
		
		super.paintComponent(g);
	}

	/**
	 * Отрисовать разметку для предпросмотра печати  
	 */
	public void updateImage() {
		
		// The size comes from the preferred size set in setPageFormat. A zero side returns early
		// and keeps the previous image.
		int width = getPreferredSize().width;
		int height = getPreferredSize().height;
		
		if (width == 0 || height == 0) {
			return;
		}
		
		image = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2 = image.createGraphics();

		Composite composite = g2.getComposite();
		// Src replaces pixels instead of blending them, so each shadow pass sets its alpha
		// directly.
		g2.setComposite(AlphaComposite.Src);

		// Thirteen passes run, with the stroke thinning from 12 to 0 while alpha rises by 10 up to
		// 120. This darkens the shadow toward the sheet's edge.
		for (int i = 0; i <= SHADOW; i++) {
			g2.setColor(new Color(0, 0, 0, (i * 10)));
			g2.setStroke(new BasicStroke(SHADOW - i));
			g2.drawRoundRect(SHADOW / 2, SHADOW / 2, width - SHADOW, height
					- SHADOW, 5, 5);
		}

		g2.setColor(Color.white);
		g2.fillRect(
				SHADOW / 2,
				SHADOW / 2,
				(int) (pageFormat.getWidth() * scale),
				(int) (pageFormat.getHeight() * scale));
		
		g2.dispose();
	}

}
