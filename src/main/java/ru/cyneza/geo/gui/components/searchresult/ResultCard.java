/*
 * Contract for a card that can be expanded and collapsed and can report whether it is open.
 */
package ru.cyneza.geo.gui.components.searchresult;

public interface ResultCard {
    
    void toggleCard();
    boolean isOpen();

}
