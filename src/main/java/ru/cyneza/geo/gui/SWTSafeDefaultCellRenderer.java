package ru.cyneza.geo.gui;

import javax.swing.DefaultListCellRenderer;

/**
 * List cell renderer shared by the autocompleters and history lists. The default renderer's
 * repaint and revalidate calls are already no-ops, so a renderer can be used from lists shown over
 * a native (SWT) browser component without touching the native peer.
 */
public class SWTSafeDefaultCellRenderer extends DefaultListCellRenderer {

	/**
	 * The class adds no state or methods, so it renders exactly like DefaultListCellRenderer.
	 */
	private static final long serialVersionUID = 1L;

}
