/*
 * A top-aligned label with the street icon, showing the street name, optionally prefixed with its
 * type.
 */
package ru.cyneza.geo.gui.components.infocard.component;

import javax.swing.JLabel;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.geoobject.Street;

public class JStreetNameComponent extends JLabel {

    public JStreetNameComponent(Street street, Style style) {
        super();
        setFont(style.getInfoCardStyle().getStandardFont());
        setVerticalAlignment(JLabel.TOP);
        setIcon(style.getInfoCardStyle().getStreetIcon());
        // With a type "ул" and the name "Ленина", the text becomes "ул. Ленина". With no type,
        // only the name is shown.
        if (street.getType() != null) {
            setText(street.getType().getName() + ". " + street.getName());
        } else {
            setText(street.getName());
        }
    }

}
