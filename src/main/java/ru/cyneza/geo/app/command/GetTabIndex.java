/*
 * Reports the index of the tab that contains a given component. It walks up the Swing hierarchy to
 * the tab content component and asks the "jGeoApp" bean for its index, returning -1 when the
 * component is not inside a JTabbedPane.
 */
package ru.cyneza.geo.app.command;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.JGeoApp;

public class GetTabIndex implements OperationCommand<JComponent, Integer> {

    @Override
    public Integer execute(JComponent object) {
        JGeoApp geoApp = (JGeoApp) Application.getBean("jGeoApp");
        JComponent parent = (JComponent) getLastParent(object);
        if (parent != null) {
            return geoApp.getTabIndex(parent);
        } else {
            return -1;
        }
    }

    /**
     * The target itself is checked first, so a component placed directly as tab content is
     * returned unchanged. The climb stops at the first tabbed pane found, so with nested tabbed
     * panes the innermost one wins.
     */
    protected Container getLastParent(Container target) {
        Container temp = target;
        while (temp.getParent() != null) {
            if (temp.getParent() instanceof JTabbedPane) {
                return temp;
            }
            temp = temp.getParent();
        }
        return null;
    }
}
