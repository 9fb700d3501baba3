/*
 * Callback that receives each newly initialized card instance.
 */
package ru.cyneza.geo.gui.components.searchresult.cards;

public interface CreateInstanceListener {

    void onIntanceCreate(Object instance);

}
