/*
 * A label that shows a building's postal index under a grey caption, indented to line up with text
 * placed beside the street icon.
 */
package ru.cyneza.geo.gui.components.infocard.component;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.geoobject.building.Building;

public class JBuildingPostIndexComponent extends JLabel {

    public JBuildingPostIndexComponent(Building building, Style style) {
        super();
        // When the postal index is null, the label's text is empty.
        String postIndex = "";
        if(building.getPostIndex() != null) {
            postIndex += "<html><font color='#777777'>Почт. индекс:</font> " + building.getPostIndex() + "</html>";
        }
        // The left inset is the street icon width plus 5 pixels, the same offset used by the other
        // indented info-card rows.
        this.setBorder(new EmptyBorder(0, style.getInfoCardStyle().getStreetIcon().getIconWidth() + 5, 0, 0));
        this.setFont(style.getInfoCardStyle().getSmallFont());
        this.setVerticalAlignment(JLabel.TOP);
        this.setText(postIndex);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        return dimension;
    }
}
