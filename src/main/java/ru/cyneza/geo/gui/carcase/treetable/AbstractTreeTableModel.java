package ru.cyneza.geo.gui.carcase.treetable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Base of the tree-table models: holds the root and the listeners; the tree column is editable so
 * that clicks reach the tree (expand, collapse), the other columns are read-only.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {

	protected Object root;

	protected EventListenerList listenerList = new EventListenerList();

	public AbstractTreeTableModel(Object root) {
		this.root = root;
	}

	@Override
	public Object getRoot() {
		return root;
	}

	@Override
	public boolean isLeaf(Object node) {
		return getChildCount(node) == 0;
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		// The first equal child wins. The method returns -1 when none matches, as TreeModel
		// expects for an absent child.
		for (int i = 0; i < getChildCount(parent); i++) {
			if (getChild(parent, i).equals(child)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add(TreeModelListener.class, l);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(TreeModelListener.class, l);
	}

	@Override
	public boolean isCellEditable(Object node, int column) {
		// Only the column whose class is TreeTableModel.class counts as the tree column.
		return getColumnClass(column) == TreeTableModel.class;
	}

	/**
	 * Edits are discarded here, so a subclass must override this method to store values.
	 */
	@Override
	public void setValueAt(Object aValue, Object node, int column) {
	}
}
