package ru.cyneza.geo.layers;

/**
 * Base of vector layers: keeps the layer visibility, a new layer is visible.
 */
public abstract class VectorLayer implements Layer {

	private boolean visible = true;

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean visible) {
		// Only the flag is stored. Nothing is repainted or notified here.
		this.visible = visible;
	}
}
