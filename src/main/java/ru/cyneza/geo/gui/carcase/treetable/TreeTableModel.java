/*
 * Extends TreeModel with table columns: each column has a name and a class, and cells are read,
 * checked for editability and written per tree node and column index.
 */
package ru.cyneza.geo.gui.carcase.treetable;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {
  public int getColumnCount();
  public String getColumnName(int column);
  public Class<?> getColumnClass(int column);
  public Object getValueAt(Object node, int column);
  public boolean isCellEditable(Object node, int column);
  public void setValueAt(Object aValue, Object node, int column);
}
