/*
 * A label that shows a building's number of floors under a grey caption, indented to line up with
 * text placed beside the street icon.
 */
package ru.cyneza.geo.gui.components.infocard.component;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.geoobject.building.Building;

public class JBuildingFloorComponent extends JLabel {

    public JBuildingFloorComponent(Building building, Style style) {
        super();
        // When the floor count is null, the label's text is empty.
        String floorText = "";
        if(building.getFloor() != null) {
            floorText += "<html><font color='#777777'>Этажность:</font> " + building.getFloor() + "</html>";
        }
        // The left inset is the street icon width plus 5 pixels, the same offset used by the other
        // indented info-card rows.
        this.setBorder(new EmptyBorder(0, style.getInfoCardStyle().getStreetIcon().getIconWidth() + 5, 0, 0));
        this.setFont(style.getInfoCardStyle().getSmallFont());
        this.setVerticalAlignment(JLabel.TOP);
        this.setText(floorText);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        return dimension;
    }
}
