/*
 * Draws a rectangle that can be rotated, driven by editor events. The first click with a non-zero
 * button fixes one corner, later events size the rectangle from the cursor, and the next click
 * saves it. Rotation mode is entered by modifier bit 8 or by the rotate action. In that mode the
 * cursor direction sets angle instead of the size, and a click leaves the mode. getGeometry turns
 * the corner, width, height and angle into a closed five-point ring.
 */
package ru.cyneza.geo.cad.tools;

import com.vividsolutions.jts.geom.Coordinate;

import ru.cyneza.geo.cad.tools.actions.AbstractEditorToolAction;
import ru.cyneza.geo.cad.tools.actions.ResetEditorToolAction;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.geom.Polygon;
import ru.cyneza.geo.utils.GisUtils;

public class RectTool extends AbstractEditorTool {

	protected Polygon rectangle;
	protected Double cX;
	protected Double cY;
	protected Double width;
	protected Double height;
	/**
	 * Rotation in radians; resetAction does not clear it, so the next rectangle starts with the
	 * last rotation.
	 */
	protected Double angle = 0.0;
	private double length;
	private double axisAngle;
	private boolean rotateMode;

	public RectTool() {
		reset();
	}

	public RectTool(EditorEvent e) {
		reset();
		next(e);
	}

	@Override
	public Geometry<?> getGeometry() {

		double length = GisUtils.getDistance(new Coordinate(cX, cY),
		new Coordinate(cX + width, cY + height));

		// The corners are: the origin, width along angle, the diagonal at angle plus the
		// diagonal's own slope, and height along angle plus 90°. With a corner at (0,0), angle 0,
		// width 3, height 4 and diagonal 5, they are (0,0), (3,0), (3,4), (0,4).
		double dAngle = Math.atan2(height, width);
		Coordinate coordinate[] = new Coordinate[] {

		new Coordinate(cX, cY),

		new Coordinate(cX + width * Math.cos(angle), cY + width
		* Math.sin(angle)),

		new Coordinate(cX + length * Math.cos(angle + dAngle), cY + length
		* Math.sin(angle + dAngle)),

		new Coordinate(cX + height * Math.cos(angle + Math.PI / 2), cY + height
		* Math.sin(angle + Math.PI / 2)),

		new Coordinate(cX, cY) };

		if(rectangle == null) {
			rectangle = new Polygon(GisUtils.createPolygon(coordinate));
		} else {
			rectangle.setJtsGeometry(GisUtils.createPolygon(coordinate));
			try {
				rectangle.init();
			} catch(Exception e) {
				
			}
		}
		return rectangle;
	}

	@Override
	public void next(EditorEvent e) {
		// modifier bit 8 switches to rotation once the start point is set
		if(e.getMouseEvent() != null
		&& (e.getMouseEvent().getModifiers() & 8) > 0
		&& cX != null && cY != null) {
			rotateMode = true;
		}
		if(rotateMode) {
			angle =
			GisUtils.getAngle(new Coordinate(cX, cY), new Coordinate(cX + 1,
			cY), new Coordinate(e.getPointX(), e.getPointY()));
			// The click that fixes the angle only leaves rotation mode; later events still set the
			// size.
			if(e.getMouseEvent() != null && e.getMouseEvent().getButton() != 0) {
				rotateMode = false;
			}

		} else {
			if(cX == null || cY == null) {

				if(e.getMouseEvent().getButton() != 0) {
					// start is set
					cX = e.getPointX();
					cY = e.getPointY();
				}

			} else {
				length =
				Math.hypot(e.getPointX() - cX, e.getPointY() - cY);
				axisAngle =
				GisUtils.getAngle(new Coordinate(cX, cY), new Coordinate(cX + 1,
				cY), new Coordinate(e.getPointX(), e.getPointY()));

				// Projects the cursor offset onto the rotated axes, so width and height are
				// signed; with angle 0 they are the x and y offsets from the corner.
				width = length * Math.cos(axisAngle - angle);
				height = length * Math.sin(axisAngle - angle);

				if(e.getMouseEvent().getButton() != 0) {
					completeAction();
				}
			}
		}
	}

	private void completeAction() {
		fireSaveGeometry(getGeometry());
		resetAction();
		fireForceRendering();
	}

	@Override
	public void redoAction() {

	}

	@Override
	public void undoAction() {

	}

	@Override
	public boolean isGeometryExists() {

		return (cX != null
		&& cY != null
		&& angle != null
		&& width != null
		&& height != 0);
	}

	@Override
	protected void buildActionList() {
		getToolActions().add(
		new AbstractEditorToolAction("Сохранить", "", new Runnable() {
			@Override
			public void run() {
				// Save is ignored while rotation mode is on; a click must fix the angle first.
				if(isGeometryExists() && !rotateMode) {
					completeAction();
				}
			}
		}) {

		});

		getToolActions().add(
		new AbstractEditorToolAction("Вращать", "", new Runnable() {
			@Override
			public void run() {
				if(rotateMode) {
					return;
				}
				if(isGeometryExists()) {
					rotateMode = true;
				}
			}
		}) {

		});
		getToolActions().add(new ResetEditorToolAction(this));
	}

	@Override
	public void resetAction() {
		rectangle = null;
		cX = null;
		cY = null;
		width = null;
		height = null;
		rotateMode = false;
	}
}
