/*
 * Draws an image stretched to the panel and lets the user mark a rectangle by dragging, dimming
 * everything outside it. mouseMoved records where a drag will start, and mouseDragged turns that
 * point and the current one into marker1 (top-left) and marker2 (bottom-right). paint draws from
 * that pair, and a resize resets both to the origin. Markers are in panel coordinates, not image
 * pixels.
 */
package ru.cyneza.geo.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class JImageScissors extends JPanel implements MouseMotionListener {

	/**
	 * Black at alpha 128 of 255, half transparent.
	 */
	private static final Color COMPOSITE_COLOR = new Color(0, 0, 0, 128);
	private static final Color MARKER_COLOR = Color.blue;
	private BufferedImage image;
	private Point marker1;
	private Point marker2;
	/**
	 * Updated only by mouseMoved, which stops firing while a button is held, so during a drag it
	 * keeps the start point.
	 */
	private int lastX;
	private int lastY;
	
	public JImageScissors(BufferedImage image) {
		this.image = image;
		marker1 = new Point(0, 0);
		marker2 = new Point(0, 0);
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// The image is restretched to the new size, so an old selection would no longer
				// cover the same image area.
				marker1 = new Point(0, 0);
				marker2 = new Point(0, 0);
			}
		});
		addMouseMotionListener(this);
		setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
	}
	
	@Override
	public void paint(Graphics g) {
		Graphics2D g2D = ((Graphics2D) g);
		// A null image paints nothing; main passes null if the screen capture fails.
		if (image != null) {
			g2D.setComposite(AlphaComposite.SrcOver);
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
			g.setColor(MARKER_COLOR);
			g.drawRect(marker1.x, marker1.y, marker2.x - marker1.x, marker2.y - marker1.y);
			// darken everything outside the selection
			g.setColor(COMPOSITE_COLOR);
			// Four strips dim above, below, left and right of the selection. E.g. at width 540
			// with markers (40,80) and (100,120), the left strip spans x 0 to 40 and the right one
			// x 100 to 540, over rows 80 to 120.
			g.fillRect(0, 0, getWidth(), marker1.y);
			g.fillRect(0, marker2.y, getWidth(), getHeight());
			g.fillRect(0, marker1.y, marker1.x, marker2.y - marker1.y);
			g.fillRect(marker2.x, marker1.y, getWidth() - marker2.x, marker2.y - marker1.y);
		}
	}
	
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
	}
	
	public static void main(String[] args) {
		BufferedImage image = null;
		try {
			image = new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
		} catch (Exception e) {}
		JImageScissors scissorPanel = new JImageScissors(image);
		JDialog dialog = new JDialog();
		dialog.getContentPane().add(scissorPanel);
		dialog.setSize(540, 380);
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		int x1 = lastX, y1 = lastY;
		int x2 = e.getX(), y2 = e.getY();
		
		// Min and max keep the width and height positive whatever the drag direction, e.g. start
		// (100,80) dragged to (40,120) gives (40,80) and (100,120).
		marker1 = new Point(Math.min(x1, x2), Math.min(y1, y2)); 
		marker2 = new Point(Math.max(x1, x2), Math.max(y1, y2));
		repaint();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		lastX = e.getX();
		lastY = e.getY();
	}
	
	public Point getMarker1() {
		return marker1;
	}
	
	public Point getMarker2() {
		return marker2;
	}
}
