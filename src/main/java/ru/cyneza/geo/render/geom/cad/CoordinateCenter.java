/*
 * Draws an origin mark at the point's screen position: an x axis and a screen-down y axis, each
 * running 5 px back and 20 px forward and ending in an arrowhead.
 */
package ru.cyneza.geo.render.geom.cad;

import java.awt.Graphics;
import java.awt.Graphics2D;

import ru.cyneza.geo.render.geom.Point;

public class CoordinateCenter extends Point {

	public CoordinateCenter(com.vividsolutions.jts.geom.Point jtsGeometry) {
		super(jtsGeometry);
	}

	@Override
	public void drawStroke(Graphics g) {
		Graphics2D g2D = (Graphics2D) g;
		g2D.drawLine(xPoint - 5, yPoint, xPoint + 20, yPoint);
		g2D.drawLine(xPoint, yPoint - 5, xPoint, yPoint + 20);
		// Each barb runs from the axis tip 10 px back and 3 px to the side.
		g2D.drawLine(xPoint, yPoint + 20, xPoint - 3, yPoint + 10);
		g2D.drawLine(xPoint, yPoint + 20, xPoint + 3, yPoint + 10);
		g2D.drawLine(xPoint + 20, yPoint, xPoint + 10, yPoint - 3);
		g2D.drawLine(xPoint + 20, yPoint, xPoint + 10, yPoint + 3);
	}

}
