/*
 * Receives an element's flag changes and a group's child additions, removals and moves, with the
 * child index where there is one.
 */
package ru.cyneza.geo.gui.layermanager;

public interface GroupElementListener {

	public void onVisibleChange(GroupElement element);

	public void onOpenChange(GroupElement element);

	public void onSelectedChange(GroupElement element);

	public void addElement(GroupElement group, GroupElement element, int index);
	
	public void removeElement(GroupElement group, GroupElement element);

	void moveElement(GroupElement group, GroupElement elementToMove, int index);
	

}
