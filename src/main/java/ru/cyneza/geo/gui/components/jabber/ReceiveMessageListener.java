/*
 * Takes an incoming message body with a date. JabberConnection passes the local arrival time.
 */
package ru.cyneza.geo.gui.components.jabber;

import java.util.Date;

public interface ReceiveMessageListener {

    public void receive(Date date, String message);

}
