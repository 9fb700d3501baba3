/*
 * A toolbar of four buttons, each of which only forwards its click to one method of the given
 * RemoteManagerToolBarListener: list refresh, download, rights editing and deletion. Labels are
 * fixed strings and icons come from the supplied Style, and the listener does all the work.
 */
package ru.cyneza.geo.gui.layermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

import ru.cyneza.geo.gui.style.Style;

public class JRemoteManagerToolBar extends JToolBar {

    private static final String DELETE = "Удалить";
    private static final String CHANGE_RIGHTS = "Редактировать права";
    private static final String UPDATE = "Скачать";
    private static final String UPDATE_LIST = "Обновить список";

    /**
     * Held so the anonymous handlers can reach it; the qualified this.listener form refers to this
     * field.
     */
    private final RemoteManagerToolBarListener listener;

    public JRemoteManagerToolBar(RemoteManagerToolBarListener listener, Style style) {

        this.listener = listener;

        // Each button is built with its label and an icon taken from style, so style must be
        // non-null.
        JButton updateList = new JButton(UPDATE_LIST, style.getLMUpdateListIcon());
        updateList.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JRemoteManagerToolBar.this.listener.loadList();
            }
        });

        JButton update = new JButton(UPDATE, style.getLMUpdateIcon());
        update.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JRemoteManagerToolBar.this.listener.load();
            }
        });

        JButton changeRights = new JButton(CHANGE_RIGHTS, style.getLMUpdateRights());
        changeRights.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JRemoteManagerToolBar.this.listener.changeRights();
            }
        });

        JButton deleteLayers = new JButton(DELETE, style.getLMDeleteIcon());
        deleteLayers.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JRemoteManagerToolBar.this.listener.remove();
            }
        });

        // Buttons appear left to right in the order added.
        this.add(updateList);
        this.add(update);
        this.add(changeRights);
        this.add(deleteLayers);

    }

}
