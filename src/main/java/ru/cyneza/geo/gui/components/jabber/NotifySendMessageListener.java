/*
 * Callback interface with one method that takes no arguments, notifySend.
 */
package ru.cyneza.geo.gui.components.jabber;

public interface NotifySendMessageListener {

    public void notifySend();

}
