/*
 * Takes outgoing message text. JabberConnection implements it by sending into its chat.
 */
package ru.cyneza.geo.gui.components.jabber;

public interface SendMessageListener {

    public void send(String message);

}
