/*
 * Context menu built once from a list of editor tool actions. Each action gets one item, labelled
 * with its name, with its description as the tooltip. Choosing an item runs the object returned by
 * getAction().
 */
package ru.cyneza.geo.cad.editor.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ru.cyneza.geo.cad.tools.actions.EditorToolAction;

public class EditorPopUp extends JPopupMenu {

    protected final List<EditorToolAction> actions;

    public EditorPopUp(List<EditorToolAction> actions) {
        // Items are built only here, in list order, so later changes to the list do not change the
        // menu.
        this.actions = actions;
        createItems();
    }

    private void createItems() {
        for (final EditorToolAction action : actions) {
            createActionMenuItem(action);
        }
    }

    private void createActionMenuItem(final EditorToolAction action) {
        JMenuItem item = new JMenuItem(action.getName());
        item.setToolTipText(action.getDescription());
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.getAction().run();
            }
        });
        add(item);
    }

    /**
     *
     * Переопределите для расширения попапа
     */
    public boolean show(MouseEvent e) {
        // Only a right-button (BUTTON3) event opens the menu, at the click point within the
        // event's source component. The return value tells the caller whether the menu was shown.
        if (e.getButton() == MouseEvent.BUTTON3) {
            show(e.getComponent(), e.getX(), e.getY());
            return true;
        }
        return false;
    }
}
