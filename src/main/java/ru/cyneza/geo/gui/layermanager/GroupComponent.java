/*
 * Pairs a Swing component with the model object it shows and, as a listener, hears about changes
 * to its element.
 */
package ru.cyneza.geo.gui.layermanager;

import javax.swing.JComponent;

public interface GroupComponent extends GroupElementListener {
	public void update();

	public void setComponent(JComponent component);

	public JComponent getComponent();

	public void setObject(Object object);

	public Object getObject();
}
