/*
 * Panel that is non-opaque from construction, so whatever is behind it shows through.
 */
package ru.cyneza.geo.gui.components.searchresult;

import javax.swing.JPanel;

public class JTransparentPanel extends JPanel{
    
    public JTransparentPanel() {
        setOpaque(false);
    }

}
