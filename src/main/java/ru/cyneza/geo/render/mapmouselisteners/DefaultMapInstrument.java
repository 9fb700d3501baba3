/*
 * Handles mouse input on a map. Dragging pans it, the wheel zooms about the pointer, and hovering
 * over a marker shows a hand cursor. A press and release with no drag between them selects a
 * marker or the topmost shape. Mouse and motion events go first to the interceptor lists in order,
 * and once one consumes an event, later interceptors and the default handling are skipped. start
 * and stop attach and detach this instrument's listeners, and the map's default instrument takes
 * over whenever another one stops.
 */
package ru.cyneza.geo.render.mapmouselisteners;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.JMap;

public class DefaultMapInstrument implements MouseMotionListener, MouseListener, MouseWheelListener {

	protected JMap map;

	protected int lastX;
	protected int lastY;

	/**
	 * Set on press and cleared by the first drag or by release, so it is still true at release
	 * only when no drag happened.
	 */
	protected boolean isNoDrag;

	protected boolean isEnabled;

	/**
	 * The getters return these lists themselves, and interceptors are added to them directly.
	 */
	protected List<MouseListener> mouseListnerInterceptors;
	protected List<MouseMotionListener> mouseMotionListnerInterceptors;

	public DefaultMapInstrument(JMap map) {
		super();
		this.map = map;
		mouseListnerInterceptors = new ArrayList<MouseListener>();
		mouseMotionListnerInterceptors = new ArrayList<MouseMotionListener>();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		interceptorsMouseDragged(e);
		if (e.isConsumed()) {
			return;
		}

		// The first drag after a press records the start position, so that event shifts the map by
		// zero.
		if (isNoDrag) {
			initDrag(e);
		}

		int x = e.getX();
		int y = e.getY();

		// Offsets run from the new position to the old one: dragging 10 px right gives dx = -10.
		int dx = lastX - x;
		int dy = lastY - y;

		map.shift(dx, dy);
		lastX = x;
		lastY = y;
	}

	private void interceptorsMouseDragged(MouseEvent e) {
		for (int i = 0; i < mouseMotionListnerInterceptors.size(); i++) {
			mouseMotionListnerInterceptors.get(i).mouseDragged(e);
			if (e.isConsumed()) {
				return;
			}
		}
	}

	private void initDrag(MouseEvent e) {
		lastX = e.getX();
		lastY = e.getY();
		isNoDrag = false;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		interceptorsMouseMoved(e);
		if (e.isConsumed()) {
			return;
		}

		if (map.getMarkerManager().findMarkedGeometry(e.getPoint()) != null) {
			setHandCurosor();
		} else {
			setDefaultCursor();
		}
	}

	protected void setDefaultCursor() {
		Cursor defaultCursor = map.getStyle().getDefaultCursor();
		// The identity check skips setCursor when the wanted cursor is already set.
		if (map.getCursor() != defaultCursor) {
			map.setCursor(defaultCursor);
		}
	}

	protected void setHandCurosor() {
		Cursor handCursor = map.getStyle().getHandCursor();
		if (map.getCursor() != handCursor) {
			map.setCursor(handCursor);
		}
	}

	private void interceptorsMouseMoved(MouseEvent e) {
		for (int i = 0; i < mouseMotionListnerInterceptors.size(); i++) {
			mouseMotionListnerInterceptors.get(i).mouseMoved(e);
			if (e.isConsumed()) {
				return;
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		interceptorsMouseClicked(e);
		if (e.isConsumed()) {
			return;
		}

	}

	private void interceptorsMouseClicked(MouseEvent e) {
		for (int i = 0; i < mouseListnerInterceptors.size(); i++) {
			mouseListnerInterceptors.get(i).mouseClicked(e);
			if (e.isConsumed()) {
				return;
			}
		}
	}

	public void mouseCustomClicked(MouseEvent e) {
		// A marker hit takes priority and ends the click handling.
		if(map.getMarkerManager().trySelectMarker(e.getPoint())){
			return;
		}
		
		Geometry<?> shape = map.getTopVisibleShape(e.getX(), e.getY());

		boolean stateChanged = false;

		// Откат предидущих выделений
		map.getSelectionManager().begin();
		// Clicking empty space only clears the selection; clicking a shape replaces it and also
		// withdraws markers.
		if (map.getSelectionManager().isSelected()) {
			stateChanged = true;
			map.getSelectionManager().withdrawAll();
		}
		
		if (shape != null) {
			stateChanged = true;
			map.getMarkerManager().withdrawAll();
			map.getSelectionManager().selectAndShowInfo(shape, e.getPoint(), true);
		}

		// Commit and repaint happen only when the selection or markers changed.
		if (stateChanged) {
			map.getSelectionManager().commit();
			map.repaint();
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		interceptorsMouseExited(e);
		if (e.isConsumed()) {
			return;
		}
	}

	private void interceptorsMouseExited(MouseEvent e) {
		for (int i = 0; i < mouseListnerInterceptors.size(); i++) {
			mouseListnerInterceptors.get(i).mouseExited(e);
			if (e.isConsumed()) {
				return;
			}
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		interceptorsMousePressed(e);
		if (e.isConsumed()) {
			return;
		}
		restoreFocus();
		isNoDrag = true;
	}

	/**
	 * Requests focus only when neither the map nor its parent already holds it.
	 */
	private void restoreFocus() {
		if (map.isFocusOwner()) {
			return;
		}
		if (map.getParent() != null && map.getParent().isFocusOwner()) {
			return;
		}
		map.requestFocus();
	}

	private void interceptorsMousePressed(MouseEvent e) {
		for (int i = 0; i < mouseListnerInterceptors.size(); i++) {
			mouseListnerInterceptors.get(i).mousePressed(e);
			if (e.isConsumed()) {
				return;
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		interceptorsMouseReleased(e);
		if (e.isConsumed()) {
			return;
		}

		// The default click action runs here rather than in mouseClicked; after a drag the map is
		// only repainted.
		if (isNoDrag) {
			mouseCustomClicked(e);
		} else {
			map.repaint();
		}
		isNoDrag = false;
	}

	private void interceptorsMouseReleased(MouseEvent e) {
		for (int i = 0; i < mouseListnerInterceptors.size(); i++) {
			mouseListnerInterceptors.get(i).mouseReleased(e);
			if (e.isConsumed()) {
				return;
			}
		}
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		// Wheel events skip the interceptors. Negative rotation zooms in and positive zooms out
		// about the map point under the cursor; zero does nothing.
		if (e.isConsumed()) {
			return;
		}
		int wheel = e.getWheelRotation();
		if (wheel < 0) {
			map.getZoomStrategy().zoomIn(map.screenToMapX(e.getX()), map.screenToMapY(e.getY()));
		} else if (wheel > 0) {
			map.getZoomStrategy().zoomOut(map.screenToMapX(e.getX()), map.screenToMapY(e.getY()));
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		interceptorsMouseEntred(e);
		if (e.isConsumed()) {
			return;
		}
	}

	private void interceptorsMouseEntred(MouseEvent e) {
		for (int i = 0; i < mouseListnerInterceptors.size(); i++) {
			mouseListnerInterceptors.get(i).mouseEntered(e);
			if (e.isConsumed()) {
				return;
			}
		}
	}

	public void start() {
		if (isEnabled()) {
			return;
		}
		// This is enabled before other instruments are stopped. Stopping a non-default current
		// instrument restarts the default; if this is the default, that start call returns early
		// instead of recursing.
		addAllListeners();
		setEnabled(true);

		if (map.getCurrentInstrument() != null) {
			map.getCurrentInstrument().stop();
		}

		// Stopping the current instrument may have restarted the default, so a non-default
		// instrument stops it again before becoming current.
		if (!this.equals(map.getDefaultInstrument())) {
			map.getDefaultInstrument().stop();
		}
		map.setCurrentInstrument(this);
	}

	public void stop() {
		if (!isEnabled()) {
			return;
		}
		removeAllListeners();
		setEnabled(false);

		// The default restarts and makes itself current; its call to stop this instrument does
		// nothing because this is already disabled.
		if (!this.equals(map.getDefaultInstrument())) {
			map.getDefaultInstrument().start();
		}
	}

	private void removeAllListeners() {
		map.removeMouseListener(this);
		map.removeMouseWheelListener(this);
		map.removeMouseMotionListener(this);
	}

	private void addAllListeners() {
		map.addMouseListener(this);
		map.addMouseWheelListener(this);
		map.addMouseMotionListener(this);
	}

	private void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public List<MouseMotionListener> getMouseMotionListnerInterceptors() {
		return mouseMotionListnerInterceptors;
	}

	public List<MouseListener> getMouseListnerInterceptors() {
		return mouseListnerInterceptors;
	}

}
