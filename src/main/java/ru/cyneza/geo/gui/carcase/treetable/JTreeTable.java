/*
 * Shows a tree inside the TreeTableModel column of a JTable. A JTree subclass serves as that
 * column's cell renderer, and the table model is an adapter whose rows are the tree's visible
 * rows. Expanding or collapsing a node fires a full table data change, so the row count follows
 * the tree. The renderer is a single tree as tall as the table, shifted up on each paint so that a
 * cell shows only its own row, which needs equal row heights in tree and table.
 */
package ru.cyneza.geo.gui.carcase.treetable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Table whose first (TreeTableModel) column shows a tree: each table row is one visible tree row;
 * clicks in the tree column expand and collapse nodes.
 */
public class JTreeTable extends JTable {

	private static final long serialVersionUID = 1L;

	/**
	 * The tree whose visible rows are the table rows; setTreeTableModel replaces it.
	 */
	private TreeCellRenderer tree;

	public JTreeTable(TreeTableModel treeTableModel) {
		setTreeTableModel(treeTableModel);
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int column = columnAtPoint(e.getPoint());
				if (column < 0 || getColumnClass(column) != TreeTableModel.class) {
					return;
				}
				// From this cell only the x of the column's left edge is needed to turn the table
				// point into tree coordinates; y is kept, since tree rows line up with table rows.
				Rectangle cell = getCellRect(0, column, true);
				int row = tree.getRowForLocation(e.getX() - cell.x, e.getY());
				// The y check requires the clicked table row to equal the closest tree row: with
				// row height 20 and y 45, 45 / 20 = 2, so only a closest row of 2 is toggled.
				int closest = tree.getClosestRowForLocation(e.getX() - cell.x, e.getY());
				// A click left of the node's label (on the handle) toggles the node.
				if (row == -1 && closest != -1 && e.getY() / getRowHeight() == closest) {
					if (tree.isExpanded(closest)) {
						tree.collapseRow(closest);
					} else {
						tree.expandRow(closest);
					}
				}
			}
		});
	}

	public void setTreeTableModel(TreeTableModel treeTableModel) {
		// Each model gets a new tree and adapter, and the tree's row height is copied from the
		// table so that its rows line up with the table rows.
		tree = new TreeCellRenderer(treeTableModel);
		super.setModel(new TreeTableModelAdapter(treeTableModel, tree));
		setDefaultRenderer(TreeTableModel.class, tree);
		tree.setRowHeight(getRowHeight());
	}

	/**
	 * The tree node shown in the given table row.
	 */
	public Object getNode(int row) {
		TreePath path = tree.getPathForRow(row);
		return path == null ? null : path.getLastPathComponent();
	}

	@Override
	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		// This can run from the JTable constructor before tree is assigned, hence the null check.
		if (tree != null) {
			tree.setRowHeight(rowHeight);
		}
	}

	/**
	 * A tree as tall as the table that paints only the row being rendered.
	 */
	private class TreeCellRenderer extends JTree implements TableCellRenderer {

		private static final long serialVersionUID = 1L;

		private int visibleRow;

		TreeCellRenderer(TreeTableModel model) {
			super(model);
			setRootVisible(false);
			setShowsRootHandles(true);
		}

		@Override
		public void setBounds(int x, int y, int w, int h) {
			// Whatever bounds the table gives the cell, the tree starts at the table's top and
			// takes its full height, so row n sits at n times the row height.
			super.setBounds(x, 0, w, JTreeTable.this.getHeight());
		}

		@Override
		public void paint(Graphics g) {
			// Shifting up by visibleRow rows brings that row to the cell's top; with row height 20
			// and visibleRow 3, painting starts at y -60.
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			// The row stored here is used by the next paint call, so correct output needs each
			// cell painted right after its component is fetched.
			visibleRow = row;
			return this;
		}
	}

	/**
	 * The table rows are the visible rows of the tree; the table changes when a node opens or closes.
	 */
	private static class TreeTableModelAdapter extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		private final TreeTableModel model;

		private final JTree tree;

		TreeTableModelAdapter(TreeTableModel model, JTree tree) {
			this.model = model;
			this.tree = tree;
			tree.addTreeExpansionListener(new TreeExpansionListener() {
				@Override
				public void treeExpanded(TreeExpansionEvent event) {
					fireTableDataChanged();
				}

				@Override
				public void treeCollapsed(TreeExpansionEvent event) {
					fireTableDataChanged();
				}
			});
		}

		@Override
		public int getRowCount() {
			// The row count follows the visible tree rows, which is why the expansion listener
			// fires a data change.
			return tree.getRowCount();
		}

		@Override
		public int getColumnCount() {
			return model.getColumnCount();
		}

		@Override
		public String getColumnName(int column) {
			return model.getColumnName(column);
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return model.getColumnClass(column);
		}

		/**
		 * Yields null for a row outside the tree's visible rows, and the model then receives a
		 * null node.
		 */
		private Object nodeForRow(int row) {
			TreePath path = tree.getPathForRow(row);
			return path == null ? null : path.getLastPathComponent();
		}

		@Override
		public Object getValueAt(int row, int column) {
			return model.getValueAt(nodeForRow(row), column);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// No cell is editable through the table, whatever the tree model's isCellEditable
			// answers.
			return false;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			model.setValueAt(value, nodeForRow(row), column);
		}
	}
}
