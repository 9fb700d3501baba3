/*
 * Finds the tab header component for whatever tab of a JTabbedPane contains a given component. It
 * walks up the Swing hierarchy to the tab's content component, then asks the "jGeoApp" bean for
 * the matching tab component.
 */
package ru.cyneza.geo.app.command;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.JGeoApp;
import ru.cyneza.geo.gui.carcase.tabbedpane.JClosableTab;

public class GetTabComponent implements OperationCommand<JComponent, JClosableTab> {

    @Override
    public JClosableTab execute(JComponent object) {
        JGeoApp geoApp = (JGeoApp) Application.getBean("jGeoApp");
        // A null parent means the component is not inside any tabbed pane, and null is returned.
        JComponent parent = (JComponent) getLastParent(object);
        if (parent != null) {
            return geoApp.getTabComponentFor(parent);
        } else {
            return null;
        }
    }

    /**
     * Climbs parents until one's parent is a JTabbedPane and returns that child, which is the tab
     * content. For example, a button in panel P inside pane T: the button's parent P is not
     * tabbed, so it steps to P, whose parent T is, and P is returned. With no tabbed ancestor the
     * loop reaches the root and yields null.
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
