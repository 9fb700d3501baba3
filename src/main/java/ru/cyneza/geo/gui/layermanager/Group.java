/*
 * Container node of the layer tree. It keeps its children in order and tells listeners, its own
 * GroupComponent included, about each add, remove and move together with the resulting index.
 */
package ru.cyneza.geo.gui.layermanager;

import java.util.ArrayList;
import java.util.List;

public class Group extends AbstractGroupElement {

	/**
	 * getElements returns this list itself, so changing it directly bypasses the events.
	 */
	protected final List<GroupElement> elements = new ArrayList<>();



	@Override
	public void addElement(int index, GroupElement element) {
		elements.add(index, element);
		fireAddElement(element, index);

	}

	@Override
	public void addElement(GroupElement element) {
		elements.add(element);
		// The reported index is the new last position, for example 2 after appending to a group of
		// two.
		fireAddElement(element, elements.size() - 1);
	}


	@Override
	public List<GroupElement> getElements() {
		return elements;
	}

	@Override
	public boolean isGroup() {
		return true;
	}

	@Override
	public void removeElement(GroupElement element) {
		// The remove event fires even when the element was not a child.
		elements.remove(element);
		fireRemoveElement(element);
	}

 	private void fireAddElement(GroupElement element, int index) {
		for (GroupElementListener l : listners) {
			l.addElement(Group.this, element, index);
		}
	}
 	
 	private void fireMoveElement(GroupElement elementToMove, int index) {
		for (GroupElementListener l : listners) {
			l.moveElement(this, elementToMove, index);
		}
	}
	private void fireRemoveElement(GroupElement element) {
		for (GroupElementListener l : listners) {
			l.removeElement(Group.this, element);
		}

	}

	@Override
	public void moveElement(int index, GroupElement elementToMove) {
		// The index applies after the removal. With A, B, C, moving A to index 2 gives B, C, A. An
		// element that was not a child is simply inserted.
		elements.remove(elementToMove);
		elements.add(index, elementToMove);
		fireMoveElement(elementToMove, index);
	}

}
