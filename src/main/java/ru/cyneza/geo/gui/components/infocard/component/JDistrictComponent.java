/*
 * A top-aligned label showing a district's name in the info card's standard font.
 */
package ru.cyneza.geo.gui.components.infocard.component;

import javax.swing.JLabel;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.geoobject.District;

public class JDistrictComponent extends JLabel {

    public JDistrictComponent(District district, Style style) {
        super();
        setFont(style.getInfoCardStyle().getStandardFont());
        setVerticalAlignment(JLabel.TOP);
        // Zero alignment places the label at the left and top when it sits in a BoxLayout
        // container.
        setAlignmentX(0);
        setAlignmentY(0);
        setText(district.getName());
    }

}
