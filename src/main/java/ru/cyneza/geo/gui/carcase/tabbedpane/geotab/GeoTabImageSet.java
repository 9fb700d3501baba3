/*
 * Lazily creates one shared set of nine tab images, read from resources beside this class. There
 * is a left, right and middle image for each of three states: selected, unselected and last
 * unselected. The getters return the stored images and never reload them.
 */
package ru.cyneza.geo.gui.carcase.tabbedpane.geotab;

import java.awt.Image;

import javax.imageio.ImageIO;

import ru.cyneza.geo.gui.carcase.tabbedpane.abstracts.TabImageSet;

public class GeoTabImageSet implements TabImageSet {

	@Override
	public Image getLeftConer() {
		return leftConer;
	}
	
	@Override
	public Image getRightConer() {
		return rightConer;
	}
	
	@Override
	public Image getTab() {
		return tab;
	}
	
	@Override
	public Image getLeftConerUnselected() {
		return leftConerUnselected;
	}
	
	@Override
	public Image getRightConerUnselected() {
		return rightConerUnselected;
	}
	
	@Override
	public Image getTabUnselected() {
		return tabUnselected;
	}
	
	@Override
	public Image getLeftConerLastUnselected() {
		return leftConerLastUnselected;
	}
	
	@Override
	public Image getRightConerLastUnselected() {
		return rightConerLastUnselected;
	}
	
	@Override
	public Image getTabLastUnselected() {
		return tabLastUnselected;
	}
	

	/**
	 * The images load in declaration order. Any Throwable, including the IllegalArgumentException
	 * ImageIO.read throws for a missing resource, stops loading, so every image after it stays
	 * null.
	 */
	protected GeoTabImageSet() {
		try {
			leftConer = ImageIO.read(getClass().getResource("leftConer.png"));
			rightConer = ImageIO.read(getClass().getResource("rightConer.png"));
			tab = ImageIO.read(getClass().getResource("tab.png"));
			
			leftConerUnselected = ImageIO.read(getClass().getResource("leftConerUnselected.png"));
			rightConerUnselected = ImageIO.read(getClass().getResource("rightConerUnselected.png"));
			tabUnselected = ImageIO.read(getClass().getResource("tabUnselected.png"));
			
			leftConerLastUnselected = ImageIO.read(getClass().getResource("leftConerLastUnselected.png"));
			rightConerLastUnselected = ImageIO.read(getClass().getResource("rightConerLastUnselected.png"));
			tabLastUnselected = ImageIO.read(getClass().getResource("tabLastUnselected.png"));
		}catch(Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the set on the first call and returns the same object afterwards.
	 */
	public static GeoTabImageSet getInstace() {
		if(instance == null)
			instance = new GeoTabImageSet();
		
		return instance;
	}
	
	
	private Image leftConer;
	private Image rightConer;
	private Image tab;
	
	private Image leftConerUnselected;
	private Image rightConerUnselected;
	private Image tabUnselected;
	
	private Image leftConerLastUnselected;
	private Image rightConerLastUnselected;
	private Image tabLastUnselected;
	
	private static GeoTabImageSet instance; 
}
