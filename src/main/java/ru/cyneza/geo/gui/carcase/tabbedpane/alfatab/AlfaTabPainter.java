/*
 * Draws a tab background from the shared three-image set: a left piece, a right piece and a middle
 * piece stretched between them. Both selection flags are ignored, so every state looks the same.
 * The width calculation is left to subclasses.
 */
package ru.cyneza.geo.gui.carcase.tabbedpane.alfatab;

import java.awt.Graphics;
import java.awt.Image;

import ru.cyneza.geo.gui.carcase.tabbedpane.ChromeTab;
import ru.cyneza.geo.gui.carcase.tabbedpane.abstracts.TabPainter;

public abstract class AlfaTabPainter implements TabPainter {

	public AlfaTabPainter(AlfaTabImageSet alfaTabImageSet) {
		super();
		this.alfaTabImageSet = alfaTabImageSet;
	}

	
	@Override
	public void paintTabBackground(Graphics g, int x, int y,
			final int w, final int h, int firstOffset, final int overheadSize,
			boolean isSelected, boolean isRecentSelectedTab, ChromeTab chromeTab) {
		Image left = alfaTabImageSet.getLeft();
		Image right = alfaTabImageSet.getRight();
		Image tab = alfaTabImageSet.getTab();
		
		// The strip is centred vertically and then pushed down by 6. For example, h = 40 and a
		// middle image 20 high give (40 - 20) / 2 + 6 = 16.
		int topOffset = (h - tab.getHeight(null))/2 + 5 + 1;
		// Example: firstOffset 0, x 100, w 80, overheadSize 10 and a right image 8 wide give 100 +
		// 80 - 8 + 10 - 12 = 170.
		int rightOffset = firstOffset + x + w - right.getWidth(null) + overheadSize - 12;
		// With the same values, leftOffset is 100 - 10 + 4 = 94.
		int leftOffset = firstOffset + x - overheadSize + 4;
		
		// The middle image is drawn first so the corners paint over its ends. With a left image 8
		// wide it spans 102 to 170, so it is 68 wide.
		g.drawImage(tab, leftOffset + left.getWidth(null), y + topOffset, rightOffset - (leftOffset + left.getWidth(null)), tab.getHeight(null), null);
		g.drawImage(left, leftOffset, y + topOffset, null);
		g.drawImage(right, rightOffset, y + topOffset, null);
	}


	protected AlfaTabImageSet alfaTabImageSet;
}
