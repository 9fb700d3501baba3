/*
 * Leaf node of the layer tree. isGroup is false, and every child operation throws
 * UnsupportedOperationException. Callers therefore test isGroup before touching children, as
 * GroupModel's searches do.
 */
package ru.cyneza.geo.gui.layermanager;

import java.util.List;

public class Element extends AbstractGroupElement {

	@Override
	public boolean isGroup() {
		return false;
	}

	@Override
	public void addElement(int index, GroupElement element) {
		throw new UnsupportedOperationException("deprecated operation for non-group element");
	}

	@Override
	public void addElement(GroupElement element) {
		throw new UnsupportedOperationException("deprecated operation for non-group element");

	}

	@Override
	public void removeElement(GroupElement element) {
		throw new UnsupportedOperationException("deprecated operation for non-group element");
	}


	/**
	 * GroupModel's findParent, isParentFor and indexOf call this only after isGroup, so leaves
	 * never reach it through them.
	 */
	@Override
	public List<GroupElement> getElements() {
		throw new UnsupportedOperationException("deprecated operation for non-group element");
	}

	@Override
	public void moveElement(int index, GroupElement elementToMove) {
		throw new UnsupportedOperationException("deprecated operation for non-group element");
	}



}
