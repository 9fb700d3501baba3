/*
 * Draws two parallel 20 px lines centred on the point, 6 px apart vertically, each dropping 6 px
 * from left to right on screen.
 */
package ru.cyneza.geo.render.geom.cad;

import java.awt.Graphics;
import java.awt.Graphics2D;

import ru.cyneza.geo.render.geom.Point;

public class MagnifyParallelPoint extends Point {

	public MagnifyParallelPoint(com.vividsolutions.jts.geom.Point jtsGeometry) {
		super(jtsGeometry);
	}

	@Override
	public void drawStroke(Graphics g) {
		Graphics2D g2D = (Graphics2D) g;
		g2D.drawLine(xPoint - 10, yPoint - 4 - 3, xPoint + 10, yPoint + 2 - 3);
		g2D.drawLine(xPoint - 10, yPoint - 4 + 3, xPoint + 10, yPoint + 2 + 3);
	}
}
