/*
 * Draws a right-angle mark above the point: a 10 px horizontal line and a 10 px vertical line
 * meeting at (x, y - 10), with a 5 px square in their corner.
 */
package ru.cyneza.geo.render.geom.cad;

import java.awt.Graphics;
import java.awt.Graphics2D;

import ru.cyneza.geo.render.geom.Point;

public class MagnifyIntersects90Point extends Point {

	public MagnifyIntersects90Point(com.vividsolutions.jts.geom.Point jtsGeometry) {
		super(jtsGeometry);
	}

	@Override
	public void drawStroke(Graphics g) {
		Graphics2D g2D = (Graphics2D) g;
		g2D.drawRect(xPoint, yPoint - 15, 5, 5);
		g2D.drawLine(xPoint, yPoint - 10, xPoint + 10, yPoint - 10);
		g2D.drawLine(xPoint, yPoint - 10, xPoint, yPoint - 10 - 10);
	}

}
