/*
 * Draws a filled dot 8 pixels across, centred on the point's screen position, as the point's
 * stroke.
 */
package ru.cyneza.geo.render.geom.cad;

import java.awt.Graphics;
import java.awt.Graphics2D;

import ru.cyneza.geo.render.geom.Point;

public class MagnifyCircle extends Point {

	public MagnifyCircle(com.vividsolutions.jts.geom.Point jtsGeometry) {
		super(jtsGeometry);
	}

	@Override
	public void drawStroke(Graphics g) {
		Graphics2D g2D = (Graphics2D) g;
		g2D.fillOval(xPoint - 4, yPoint - 4, 8, 8);
	}

}
