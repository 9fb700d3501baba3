/*
 * Adapts a RemoteElement tree to a tree-table model with five columns: name, author, last
 * committer with edit time, type, and access level. The tree structure is read straight from each
 * element's child list, so the model always reflects the current lists. A row whose element has no
 * remote id, such as the root built by RemoteElement's one-argument constructor, shows an empty
 * string in every column.
 */
package ru.cyneza.geo.gui.layermanager;

import java.text.SimpleDateFormat;

import ru.cyneza.geo.gui.carcase.treetable.AbstractTreeTableModel;
import ru.cyneza.geo.gui.carcase.treetable.TreeTableModel;

public class RemoteModel extends AbstractTreeTableModel implements TreeTableModel {

    // Names of the columns.
    static protected String[] cNames = {"Название", "Автор", "Последняя правка", "Тип", "Права"};

    // Types of the columns.
    static protected Class[] cTypes = {TreeTableModel.class, String.class, String.class, String.class, String.class};

    /**
     * Day, month and year, then 24-hour time to the second; used only for column 2.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

    public RemoteModel(RemoteElement root) {
        super(root);
    }

    @Override
    public String getColumnName(int columns) {
        return cNames[columns];
    }

    @Override
    public int getColumnCount() {
        return cNames.length;
    }

    @Override
    public Class<?> getColumnClass(int columns) {
        return cTypes[columns];
    }

    @Override
    public Object getValueAt(Object node, int column) {
        RemoteElement remoteElement = (RemoteElement) node;

        if(remoteElement == null) {
            return null;
        }

        // The root has a null id, so its row is blank even in the name column.
        if(remoteElement.getRemoteId() == null) {
            return "";
        }

        switch (column) {
            case 0:
                return remoteElement.getName();
            case 1:
                return remoteElement.getAuthor();
            case 2:
                // Joins the committer and the formatted time with " : ", so a committer X gives "X
                // : " followed by the time.
                return remoteElement.getCommiter() + " : " + dateFormat.format(remoteElement.getLastUpdate());
            case 3:
                return remoteElement.getType();
            case 4:
                // The admin flag outranks modify: an element with both flags shows the
                // administrator label, and one with neither is read-only.
                if(remoteElement.isCanAdmin()) {
                    return "Администратор";
                } else if(remoteElement.isCanModify()) {
                    return "Запись";
                } else {
                    return "Только чтение";
                }
        }

        // Reached only for column indices outside 0 to 4.
        return "";
    }

    @Override
    public Object getChild(Object parent, int index) {
        RemoteElement re = (RemoteElement) parent;
        // The index goes to List.get unchecked, so an out-of-range index throws
        // IndexOutOfBoundsException.
        return re.getChilds().get(index);
    }

    @Override
    public int getChildCount(Object parent) {
        RemoteElement re = (RemoteElement) parent;
        return re.getChilds().size();
    }

    @Override
    public boolean isLeaf(Object node) {
        RemoteElement re = (RemoteElement) node;
        // Any element with an empty child list counts as a leaf, including a group that has no
        // members.
        return re.getChilds().size() == 0;
    }

}
