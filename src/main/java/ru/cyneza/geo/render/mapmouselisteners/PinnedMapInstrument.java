/*
 * Adds pins to the default instrument: hovering activates the pin under the pointer, and a click
 * with an active pin flies to it instead of selecting anything.
 */
package ru.cyneza.geo.render.mapmouselisteners;

import java.awt.event.MouseEvent;

import ru.cyneza.geo.managers.PinManager;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.utils.MapPoint;

public class PinnedMapInstrument extends DefaultMapInstrument {

	/**
	 * The constructor leaves this null, so it must be set through setPinManager before mouse
	 * events arrive.
	 */
	protected PinManager pinManager;

	public PinnedMapInstrument(JMap map) {
		super(map);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);
		if (e.isConsumed()) {
			return;
		}

		// A hand cursor set here overrides the parent's choice; the map repaints only when the
		// active pin changed.
		MapPoint mapPoint = map.screenToMap(e.getPoint());
		pinManager.activatePin(mapPoint);
		if (pinManager.getActivePin() != null) {
			setHandCurosor();
		}
		if (pinManager.isActivePinChanged()) {
			map.repaint();
		}
	}

	@Override
	public void mouseCustomClicked(MouseEvent e) {
		if (pinManager.getActivePin() != null) {
			pinManager.flyToActivePin();
			return;
		}
		super.mouseCustomClicked(e);
	}

	public void setPinManager(PinManager pinManager) {
		this.pinManager = pinManager;
	}

	public PinManager getPinManager() {
		return pinManager;
	}

}
