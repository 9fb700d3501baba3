package ru.cyneza.geo.gui.components.searchresult;

import javax.swing.JTextArea;

/**
 * Read-only wrapping text that looks like a label (used for comments in organization cards).
 */
public class JLabelTextArea extends JTextArea {

    private static final long serialVersionUID = 1L;

    public JLabelTextArea(String text) {
        super(text);
        setEditable(false);
        setFocusable(false);
        // Not opaque, so the card background shows through as it would behind a label.
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setBorder(null);
    }
}
