/*
 * Splits tab drawing into two parts: painting the background into a given rectangle, and reporting
 * how wide the tab should be.
 */
package ru.cyneza.geo.gui.carcase.tabbedpane.abstracts;

import java.awt.FontMetrics;
import java.awt.Graphics;

import ru.cyneza.geo.gui.carcase.tabbedpane.ChromeTab;

public interface TabPainter {
	public void paintTabBackground(Graphics g, int x, int y, final int w, final int h, int firstOffset, final int overheadSize, boolean isSelected, boolean isRecentSelectedTab, ChromeTab chromeTab);
	/**
	 * The implementations in this package treat the second argument as an upper bound and return a
	 * width no larger than it.
	 */
	public int getTabWidht(FontMetrics metrics, int leftShift);
}
