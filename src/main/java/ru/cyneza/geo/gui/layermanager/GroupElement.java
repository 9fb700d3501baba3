/*
 * Node of the layer tree: visible, open and selected flags, a GroupComponent for display, children
 * that are meaningful only when isGroup is true, and registration of listeners for change events.
 */
package ru.cyneza.geo.gui.layermanager;

import java.util.List;

public interface GroupElement {
	boolean isGroup();

	boolean isOpen();

	boolean isSelected();

	void setSelected(boolean selected);

	void setOpen(boolean open);

	boolean isVisible();

	void setVisible(boolean visible);

	GroupComponent getGroupComponent();

	void setGroupComponent(GroupComponent groupComponent);

	List<GroupElement> getElements();

	void addElement(int index, GroupElement element);
	
	void moveElement(int index, GroupElement elementToMove);

	void addElement(GroupElement element);

	void removeElement(GroupElement element);

	void addGroupElementListener(GroupElementListener listener);

	void removeGroupElementListener(GroupElementListener listener);
}
