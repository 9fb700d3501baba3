/*
 * Draws a 10 by 10 pixel square outline centred on the point, with a cross inside whose arms reach
 * 4 px from the centre.
 */
package ru.cyneza.geo.render.geom.cad;

import java.awt.Graphics;
import java.awt.Graphics2D;

import ru.cyneza.geo.render.geom.Point;

public class MagnifySquare extends Point {

	public MagnifySquare(com.vividsolutions.jts.geom.Point jtsGeometry) {
		super(jtsGeometry);
	}

	@Override
	public void drawStroke(Graphics g) {
		Graphics2D g2D = (Graphics2D) g;
		g2D.drawRect(xPoint - 5, yPoint - 5, 10, 10);
		g2D.drawLine(xPoint - 4, yPoint, xPoint + 4, yPoint);
		g2D.drawLine(xPoint, yPoint - 4, xPoint, yPoint + 4);
	}

}
