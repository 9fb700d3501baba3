/*
 * Base autocompleter entry holding a SearchType and a display name. The type decides both how the
 * entry is drawn, through a Style-backed cell renderer, and where it sorts. The default execute
 * runs a standard text search on the name, and subclasses replace execute for typed searches. An
 * arbitrary payload object can be attached with setObject.
 */
package ru.cyneza.geo.gui.components.search.items;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.SWTSafeDefaultCellRenderer;
import ru.cyneza.geo.gui.components.search.SearchStrategyFactoryDesktop;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.search.SearchType;
import ru.cyneza.geo.search.strategy.SearchStrategy;

public class SimpleItem implements SearchItem, Comparable<SimpleItem> {

    private SearchType type;
    private String name;

    private static class CellRenderer extends SWTSafeDefaultCellRenderer {

        private final Style style;

        public CellRenderer(Style style) {
            this.style = style;
        }

        public Component getCellRendererComponent(JList list, String value, SearchType type, int index,
                                                  boolean isSelected, boolean cellHasFocus) {

            // The label returned by the base renderer is then overridden by the type-specific
            // icon, border, font and colours below.
            JLabel l = (JLabel) super.getListCellRendererComponent(
                    list, value, index, isSelected, cellHasFocus);

            Icon icon = style.getAutoCompleterImageIcon(type);
            if (icon != null) {
                l.setIcon(icon);
                // With an icon, the text sits 5 pixels in plus a 5-pixel icon gap; without one, a
                // 26-pixel left inset is used instead.
                l.setBorder(new EmptyBorder(0, 5, 0, 0));
                l.setIconTextGap(5);
            } else {
                l.setBorder(new EmptyBorder(0, 26, 0, 0));
            }

            Font font = style.getAutoCompleterFont(type);
            if (font != null) {
                l.setFont(font);
            }

            l.setForeground(style.getAutoCompleterColor(type, isSelected));
            l.setBackground(style.getAutoCompleterBGColor(type, isSelected));

            return l;
        }

    }

    private CellRenderer cellRenderer;
    private Object object;

    public SimpleItem(SearchType type, String name, Style style) {
        // Type and name are checked here, but style is not, since it is first used only when a
        // cell is drawn.
        if (type == null || name == null)
            throw new IllegalArgumentException("type and name not null");

        this.type = type;
        this.name = name;
        cellRenderer = new CellRenderer(style);
    }

    @Override
    public Component getCellRenderer(JList list, int index, boolean isSelected, boolean cellHasFocus) {
        return cellRenderer.getCellRendererComponent(list, name, type, index, isSelected, cellHasFocus);
    }

    public SearchType getType() {
        return type;
    }

    public void setType(SearchType type) {
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void execute(SearchInvoker searchInvoker) {
        // PROGRESS-typed entries start no search. All others run a standard search, using the name
        // both as the query and as the invoker's criteria key.
        if (getType() == SearchType.PROGRESS)
            return;

        SearchStrategy strategy = SearchStrategyFactoryDesktop.createStandartSearchStrategy(getName());
        searchInvoker.newSearch(getName(), strategy);
    }

    @Override
    public int compareTo(SimpleItem o) {
        // Orders first by SearchType's natural order, then by String.compareTo on names. That
        // comparison is case-sensitive, so "Abc" sorts before "abc".
        int res = getType().compareTo(o.getType());
        if (res != 0)
            return res;
        return getName().compareTo(o.getName());
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

}
