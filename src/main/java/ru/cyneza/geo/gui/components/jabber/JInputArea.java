/*
 * A JTextArea for typing chat messages, built by the dialog panel with the shared style passed to
 * setStyle.
 */
package ru.cyneza.geo.gui.components.jabber;

import javax.swing.JTextArea;

import ru.cyneza.geo.gui.components.jabber.style.JabberFrameStyle;

/**
 * Поле ввода
 */
public class JInputArea extends JTextArea {
    JInputArea(JabberFrameStyle style) {
        setStyle(style);
    }

    public void setStyle(JabberFrameStyle style) {

    }
}
