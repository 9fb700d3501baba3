/*
 * A JDialog subclass that adds no fields or behaviour.
 */
package ru.cyneza.geo.app.prefomance;

import javax.swing.JDialog;

public class RenderPerfomanceTest extends JDialog
    {
    }
