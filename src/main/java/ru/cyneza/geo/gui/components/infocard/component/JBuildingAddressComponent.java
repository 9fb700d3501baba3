/*
 * Lays out a street icon next to a vertical stack of green address labels, one for each distinct
 * non-empty building address. A HashSet removes duplicates, so two buildings with the same street
 * and number produce a single line.
 */
package ru.cyneza.geo.gui.components.infocard.component;

import java.awt.Color;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.geoobject.building.Building;

public class JBuildingAddressComponent extends JPanel {
    /**
     * Green, as an RGB value of 0x00AA00.
     */
    private static final Color COLOR = new Color(0xAA00);

    public JBuildingAddressComponent(List<Building> buildings, Style style) {
        super();
        setOpaque(false);

        JLabel icon = new JLabel();
        icon.setIcon(style.getInfoCardStyle().getStreetIcon());
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);

        GroupLayout.ParallelGroup hGroup = layout.createParallelGroup();
        GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

        Set<String> addresses = new HashSet<String>();

        for(Building building : buildings) {
            String addressLabel = getAddressLabel(building);
            // Empty labels are skipped, as are addresses already shown for an earlier building.
            if(addressLabel.length() > 0 && !addresses.contains(addressLabel)) {
                addresses.add(addressLabel);
                JLabel address = new JLabel();
                address.setText(addressLabel);
                address.setFont(style.getInfoCardStyle().getStandardFont());
                address.setForeground(COLOR);
                // In the horizontal group the labels share one column and can stretch without
                // limit. In the vertical group they are stacked at their preferred heights.
                hGroup.addComponent(address, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE);
                vGroup.addComponent(address, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
            }
        }
        // With no usable address, no layout groups are set, so the icon is never added and the
        // panel stays empty.
        if(addresses.size() > 0) {
            layout.setHorizontalGroup(layout.createSequentialGroup()
                    .addComponent(icon, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(4)
                    .addGroup(hGroup));

            layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(icon)
                    .addGroup(vGroup));
        }
    }

    /**
     * Builds the label from the street name and the house number. For example, street "Ленина"
     * with number "5" gives "Ленина, д.5", a number alone gives "д.5", and neither gives "".
     */
    private String getAddressLabel(Building building) {
        StringBuilder address = new StringBuilder();
        if(building.getStreet() != null) address.append(building.getStreet().getName());
        if(StringUtils.isNotBlank(building.getNumber())) {

            if (address.length() == 0) {
                address.append("д." + building.getNumber());
            } else {
                address.append(", д." + building.getNumber());
            }
        }
        return address.toString();
    }
}
