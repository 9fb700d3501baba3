/*
 * Callbacks for typing state. JTopPanel implements them by changing its notice text.
 */
package ru.cyneza.geo.gui.components.jabber;

public interface PrintListener {

    public void printBegin();
    public void printEnd();
    public void printInterrupt();

}
