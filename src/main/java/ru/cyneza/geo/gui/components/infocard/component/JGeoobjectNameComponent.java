/*
 * A label holding a geo-object's name, indented past the street icon, or left empty when the name
 * is blank.
 */
package ru.cyneza.geo.gui.components.infocard.component;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.geoobject.GeoObject;

public class JGeoobjectNameComponent extends JLabel {

    public JGeoobjectNameComponent(GeoObject geoObject, Style style) {
        super();

        // For a null or whitespace-only name, nothing is set, so the label keeps its default font,
        // border and empty text.
        if (StringUtils.isNotBlank(geoObject.getName())) {
            this.setBorder(new EmptyBorder(0, style.getInfoCardStyle().getStreetIcon().getIconWidth() + 5, 0, 0));
            this.setFont(style.getInfoCardStyle().getSmallFont());
            this.setVerticalAlignment(JLabel.TOP);
            this.setText(geoObject.getName());
        }
    }
}
