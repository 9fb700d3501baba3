/*
 * Contract for info-card components that must release shared state when the card is discarded.
 */
package ru.cyneza.geo.gui.components.infocard.component;

public interface DisposibleComponent {
    void dispose();
}
