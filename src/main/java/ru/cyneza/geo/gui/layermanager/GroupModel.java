/*
 * Owns the root Group of the layer tree and runs registered update actions after structural
 * changes and open toggles. Elements are found by identity through a depth-first parent search,
 * and moves are validated against that tree before they change anything. Moving or inserting an
 * element into its own subtree is refused, which keeps the tree free of cycles. clear swaps in a
 * fresh root but keeps the old root's component.
 */
package ru.cyneza.geo.gui.layermanager;

import java.util.ArrayList;
import java.util.List;

public class GroupModel {

	protected GroupElement root;
	/**
	 * Run in registration order by fireModelUpdate.
	 */
	protected List<Runnable> actions;
	

	public GroupModel(GroupComponent rootGroupComponent) {
		super();
		root = new Group();
		root.setGroupComponent(rootGroupComponent);
		actions = new ArrayList<Runnable>();
	}

	public GroupElement getRoot() {
		return root;
	}

	public void addGroupElement(int index, GroupElement element) {
		getRoot().addElement(index, element);
		fireModelUpdate();
	}

	public void addGroupElement(GroupElement element) {
		getRoot().addElement(element);
		fireModelUpdate();
	}

	public void removeGroupElement(GroupElement element) {
		getRoot().removeElement(element);
		fireModelUpdate();
	}

	/**
	 * Unlike setOpen, this runs no update actions; only the element's own listeners hear about it.
	 */
	public void setVisible(GroupElement child, boolean visible) {
		child.setVisible(visible);
	}

	public void setOpen(GroupElement child, boolean open) {
		child.setOpen(open);
		fireModelUpdate();
	}

	public void addActionOnModelUpdate(Runnable action) {
		actions.add(action);
	}

	public void removeActionOnModelUpdate(Runnable action) {
		actions.remove(action);
	}

	private void fireModelUpdate() {
		for (Runnable action : actions) {
			action.run();
		}
	}

	/**
	 * Depth-first search by identity. It returns null when the element is the given root itself or
	 * is not below it, and also when the given root is a leaf.
	 */
	public GroupElement findParent(GroupElement root, GroupElement element) {
		if (root.isGroup()) {
			for (GroupElement child : root.getElements()) {
				if (child == element) {
					return root;
				}
				if (child.isGroup()) {
					GroupElement parent = findParent(child, element);
					if (parent != null) {
						return parent;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Looks only at direct children, not deeper descendants.
	 */
	public boolean isParentFor(GroupElement candidate, GroupElement element) {
		if (candidate.isGroup()) {
			for (GroupElement child : candidate.getElements()) {
				if (child == element) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Compares by identity and returns -1 for a leaf or for an element that is not a direct child.
	 */
	public int indexOf(GroupElement group, GroupElement element) {
		if (group.isGroup()) {

			for (int i = 0; i < group.getElements().size(); i++) {
				if (group.getElements().get(i) == element) {
					return i;
				}
			}
		} 
		return -1;
	}

	public void moveElementBefore(GroupElement elementToMove, GroupElement elementToInsertBefore) {

		GroupElement parentOfMovingElement = findParent(getRoot(), elementToMove);

		GroupElement insertParent = findParent(getRoot(), elementToInsertBefore);
		// Both elements must be in the tree, and the target must not lie inside the moving
		// element's subtree, or the move would create a cycle.
		if (parentOfMovingElement == null || insertParent == null
				|| findParent(elementToMove, elementToInsertBefore) != null) {
			
			return;
		}
		int index = indexOf(insertParent, elementToInsertBefore);
		if (index == -1) {
			return;
		}
		// With A, B, C under one parent, moving A before C finds index 2. A sits at 0, so
		// moveElement gets 1, giving B, A, C.
		if (parentOfMovingElement == insertParent) {
			// moveElement counts the index after the removal, so a later target sits one place lower
			parentOfMovingElement.moveElement(indexOf(insertParent, elementToMove) < index ? index - 1 : index, elementToMove);
		} else {
			// Across parents the target index was taken in the other parent, so removing the
			// element first does not shift it.
			parentOfMovingElement.removeElement(elementToMove);
			insertParent.addElement(index, elementToMove);
		}
		
		fireModelUpdate();
	}

	public void insertInGroup(GroupElement element, GroupElement group) {
		GroupElement parentOfElement = findParent(getRoot(), element);
		// The target must be a group and must be neither the element itself nor inside its
		// subtree; the element must be in the tree. It is appended at the end of the group.
		if (!group.isGroup()||parentOfElement == null || group == element
				|| findParent(element, group) != null) {
			return;
		}
		parentOfElement.removeElement(element);
		group.addElement(element);
		fireModelUpdate();
	}
	/**
	 * The new root keeps the old component but holds no children, and no update actions are run.
	 */
	public void clear(){
		GroupComponent groupComponent = root.getGroupComponent();
	    root =new Group();
	    root.setGroupComponent(groupComponent);
	}
}
