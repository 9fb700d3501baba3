/*
 * Reports an ONLINE or OFFLINE status; JTopPanel maps it onto its status icon.
 */
package ru.cyneza.geo.gui.components.jabber;

public interface StatusListener {

    public enum Status {
        ONLINE,
        OFFLINE
    }

    public void statusChanged(Status status);

}
