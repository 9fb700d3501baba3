/*
 * Contract for tab components that supply their own background painter, a preferred width and an
 * icon.
 */
package ru.cyneza.geo.gui.carcase.tabbedpane;

import javax.swing.ImageIcon;

import ru.cyneza.geo.gui.carcase.tabbedpane.abstracts.TabPainter;

public interface ChromeTab {
	public abstract TabPainter getTabPainter();
	
	public int getPrefferedWidth();
	
	public void setIcon(ImageIcon icon);
}
