package ru.cyneza.geo.gui.components.jabber;

import javax.swing.JFrame;

/**
 * Окно для общения в Jabber
 */
public class JJabberFrame extends JFrame {
}
