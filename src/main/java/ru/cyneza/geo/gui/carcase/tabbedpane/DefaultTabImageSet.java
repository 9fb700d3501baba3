/*
 * Loads nine tab-skin images from resources stored beside this class and hands them out from one
 * lazily created shared instance. There are three sets, each with a left corner, a right corner
 * and a middle strip: selected, unselected, and unselected-last. DefaultTabPainter uses the
 * unselected-last set for a recently selected tab. The constructor reads every image once, and
 * getInstace builds the instance on its first call and returns that same object afterwards.
 */
package ru.cyneza.geo.gui.carcase.tabbedpane;

import java.awt.Image;

import javax.imageio.ImageIO;

import ru.cyneza.geo.gui.carcase.tabbedpane.abstracts.TabImageSet;

public class DefaultTabImageSet implements TabImageSet {
	private Image leftConer;
	private Image rightConer;
	private Image tab;

	private Image leftConerUnselected;
	private Image rightConerUnselected;
	private Image tabUnselected;
	
	
	
	private Image leftConerLastUnselected;
	private Image rightConerLastUnselected;
	private Image tabLastUnselected;
	
	private static DefaultTabImageSet instance;
	
	protected DefaultTabImageSet() {
		// Images are read in field order, so if one read throws, the stack trace is printed and
		// that image and every later one stay null.
		try {
			leftConer = ImageIO.read(getClass().getResource("left.png"));
			rightConer = ImageIO.read(getClass().getResource("right.png"));
			tab = ImageIO.read(getClass().getResource("tab.png"));
			leftConerUnselected = ImageIO.read(getClass().getResource("left-unselected.png"));
			rightConerUnselected = ImageIO.read(getClass().getResource("right-unselected.png"));
			tabUnselected = ImageIO.read(getClass().getResource("tab-unselected.png"));
			
			leftConerLastUnselected = ImageIO.read(getClass().getResource("left-unselected-last.png"));
			rightConerLastUnselected = ImageIO.read(getClass().getResource("right-unselected-last.png"));
			tabLastUnselected = ImageIO.read(getClass().getResource("tab-unselected-last.png"));
		} catch(Throwable e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Builds the instance only when none exists yet. The null check is not synchronized.
	 */
	public static DefaultTabImageSet getInstace() {
		if(instance == null) {
			instance = new DefaultTabImageSet();
		}
		
		return instance;
	}
	
	@Override
	public Image getLeftConer() {
		return leftConer;
	}

	@Override
	public Image getLeftConerLastUnselected() {
		return leftConerLastUnselected;
	}

	@Override
	public Image getLeftConerUnselected() {
		return leftConerUnselected;
	}

	@Override
	public Image getRightConer() {
		return rightConer;
	}

	@Override
	public Image getRightConerLastUnselected() {
		return rightConerLastUnselected;
	}

	@Override
	public Image getRightConerUnselected() {
		return rightConerUnselected;
	}

	@Override
	public Image getTab() {
		return tab;
	}

	@Override
	public Image getTabLastUnselected() {
		return tabLastUnselected;
	}

	@Override
	public Image getTabUnselected() {
		return tabUnselected;
	}
	
}
