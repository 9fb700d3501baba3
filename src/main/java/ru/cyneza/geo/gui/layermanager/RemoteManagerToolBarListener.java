/*
 * Handlers the remote manager toolbar calls: load, change rights, load list, remove.
 */
package ru.cyneza.geo.gui.layermanager;

public interface RemoteManagerToolBarListener {
    void load();
    void changeRights();
    void loadList();
    void remove();
}
