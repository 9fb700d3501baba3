package ru.cyneza.geo.managers.update.gui;

import javax.swing.JFrame;

/**
 * Declares no members of its own.
 */
public class UpdateFrame extends JFrame {
}
