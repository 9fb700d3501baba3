/*
 * Told which Smile was clicked; JSelectSmileFrame calls each registered listener in order.
 */
package ru.cyneza.geo.gui.components.jabber;

public interface SelectSmileListener {

    public void selectSmile(Smile smile);

}
