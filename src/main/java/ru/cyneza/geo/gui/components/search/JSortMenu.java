/*
 * Popup menu with one submenu of two check items for sorting by title in ascending or descending
 * order. Picking either item unchecks the other and, if the picked item is left checked and its
 * callback is set, runs that callback. getMouseListener gives a listener that opens this popup
 * where the mouse is released, when the JUtils check passes.
 */
package ru.cyneza.geo.gui.components.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import ru.cyneza.geo.gui.JUtils;

public class JSortMenu extends JPopupMenu{

    /**
     * Both callbacks stay null until their setters are called; while null, a click only toggles
     * the check marks.
     */
    private Runnable titleAscSortAction;
    private Runnable titleDescSortAction;

    private JCheckBoxMenuItem titleAsc;
    private JCheckBoxMenuItem titleDesc;

    public JSortMenu(){
        JMenu title = new JMenu("Назавание");
        titleAsc = new JCheckBoxMenuItem("по возрастанию");
        titleDesc = new JCheckBoxMenuItem("по убыванию");
        title.add(titleAsc);
        title.add(titleDesc);
        titleAsc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Unchecking the opposite item keeps at most one direction checked, and the
                // callback runs only if this click left the item checked, so clicking a checked
                // item to clear it runs nothing.
                titleDesc.setSelected(false);
                if(titleAsc.isSelected() && titleAscSortAction != null){
                    titleAscSortAction.run();
                }
            }
        });
        titleDesc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                titleAsc.setSelected(false);
                if(titleDesc.isSelected() && titleDescSortAction != null){
                    titleDescSortAction.run();
                }
            }
        });
        add(title);

    }

    public void setTitleAscSortAction(Runnable titleAscSortAction) {
        this.titleAscSortAction = titleAscSortAction;
    }

    public void setTitleDescSortAction(Runnable titleDescSortAction) {
        this.titleDescSortAction = titleDescSortAction;
    }

    /**
     * Each call builds a new listener, so adding it twice to a component would open the popup
     * twice per release.
     */
    public MouseListener getMouseListener(){
        return new MouseAdapter() {
            @Override
            public void mouseReleased(final MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {
                    // Coordinates are taken relative to the component that fired the event, which
                    // is also the popup's invoker.
                    JSortMenu.this.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        };
    }

}
