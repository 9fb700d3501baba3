/*
 * Popup menu with three plain items, each running a Runnable stored through its setter. An item
 * whose action is still null does nothing when clicked, so the menu can be shown before any action
 * is wired. getMouseListener supplies the adapter that opens the menu at the mouse position when
 * the release event is accepted.
 */
package ru.cyneza.geo.gui.components.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ru.cyneza.geo.gui.JUtils;

@SuppressWarnings("serial")
public class JPrintMenu extends JPopupMenu {

    private Runnable printAllAction;

    private Runnable printOpenAction;

    private Runnable printCloseAction;

    public JPrintMenu() {
        JMenuItem printAll = new JMenuItem("Все");
        printAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The null check runs on every click, so an action set or replaced after
                // construction takes effect at once.
                if (printAllAction != null) {
                    printAllAction.run();
                }
            }
        });
        JMenuItem printOpen = new JMenuItem("Открытые");
        printOpen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (printOpenAction != null) {
                    printOpenAction.run();
                }
            }
        });
        JMenuItem printClose = new JMenuItem("Закрыте");
        printClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (printCloseAction != null) {
                    printCloseAction.run();
                }
            }
        });
        this.add(printAll);
        this.add(printOpen);
        this.add(printClose);
    }

    /**
     * The setters can be called in any order. Passing null makes the item do nothing again.
     */
    public void setPrintAllAction(Runnable printAllAction) {
        this.printAllAction = printAllAction;
    }

    public void setPrintOpenAction(Runnable printOpenAction) {
        this.printOpenAction = printOpenAction;
    }

    public void setPrintCloseAction(Runnable printCloseAction) {
        this.printCloseAction = printCloseAction;
    }

    /**
     * Returns a new adapter on each call. Register it on the component that should open this menu.
     */
    public MouseListener getMouseListener() {
        return new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (JUtils.isMouseReleasedOnObject(e)) {
                    show(e.getComponent(), e.getX(), e.getY());
                }
            }
        };
    }
}
