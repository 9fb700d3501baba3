/*
 * Draws a smaller filled square, 6 by 6 pixels, centred on the point's screen position, in the
 * stroke pass.
 */
package ru.cyneza.geo.render.geom.cad;

import java.awt.Graphics;
import java.awt.Graphics2D;

import ru.cyneza.geo.render.geom.Point;

public class EditorSquare extends Point {

	public EditorSquare(com.vividsolutions.jts.geom.Point jtsGeometry) {
		super(jtsGeometry);
	}

	@Override
	public void drawStroke(Graphics g) {
		Graphics2D g2D = (Graphics2D) g;
		g2D.fillRect(xPoint - 3, yPoint - 3, 6, 6);
	}

}
