/*
 * Base painter that draws a tab's background from three images picked by selection state and
 * leaves width calculation to subclasses. The middle strip is stretched between fixed-size left
 * and right corners, and all three images are aligned to the tab's bottom edge.
 */
package ru.cyneza.geo.gui.carcase.tabbedpane;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import ru.cyneza.geo.gui.carcase.tabbedpane.abstracts.TabImageSet;
import ru.cyneza.geo.gui.carcase.tabbedpane.abstracts.TabPainter;

public abstract class DefaultTabPainter implements TabPainter {
	protected TabImageSet tabImageSet;
	
	public DefaultTabPainter(TabImageSet tabImageSet) {
		this.tabImageSet = tabImageSet;
	}


	@Override
	abstract public int getTabWidht(FontMetrics metrics, int maxWidth);


	public void paintTabBackground(Graphics g, int x, int y, int w, int h, int firstOffset, int overheadSize, boolean isSelected, boolean isRecentlySelected, ChromeTab chromeTab) {

		Image left = null;
		Image right = null;
		Image tab = null;
		
		// Selected takes priority over recently selected; any other tab gets the plain unselected
		// set.
		if (isSelected) {
			tab = tabImageSet.getTab();
			left = tabImageSet.getLeftConer();
			right = tabImageSet.getRightConer();
		} else if(isRecentlySelected) {
			tab = tabImageSet.getTabLastUnselected();
			left = tabImageSet.getLeftConerLastUnselected();
			right = tabImageSet.getRightConerLastUnselected();
		} else {
			tab = tabImageSet.getTabUnselected();
			left = tabImageSet.getLeftConerUnselected();
			right = tabImageSet.getRightConerUnselected();
		}
		// Bottom-aligns the images. For example, h = 37 with a 30-pixel-high strip gives topOffset
		// 7.
		int topOffset = h - tab.getHeight(null);

		// Both corners are pushed outward by overheadSize. For example, x = 0, firstOffset = 0, w
		// = 100, overheadSize = 5 and 10-pixel corners put the left corner at -5, the right corner
		// at 95, and the strip from 5 with width 90.
		int rightOffset = firstOffset + x + w - right.getWidth(null) + overheadSize;
		
		int leftOffset = firstOffset + x - overheadSize; 
		// The strip is drawn first so the corners paint over its ends.
		g.drawImage(tab, leftOffset + left.getWidth(null), y + topOffset, rightOffset - (leftOffset + left.getWidth(null)), tab.getHeight(null), null);
		
		g.drawImage(left, leftOffset, y + topOffset, null);
		
		g.drawImage(right, rightOffset, y + topOffset, null);
	}
}
