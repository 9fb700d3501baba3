package ru.cyneza.geo.gui.components.browser;

import javax.swing.JPanel;

/**
 * Empty panel with no behaviour of its own.
 */
public class JNiceWebBrowser extends JPanel
{
}
