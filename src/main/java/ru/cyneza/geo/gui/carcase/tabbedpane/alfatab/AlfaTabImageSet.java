/*
 * Lazily creates one shared holder for three tab images, read from resources beside this class. If
 * loading fails, the stack trace is printed and the images that were not yet read stay null, so
 * their getters return null.
 */
package ru.cyneza.geo.gui.carcase.tabbedpane.alfatab;

import java.awt.Image;

import javax.imageio.ImageIO;

public class AlfaTabImageSet {
	
	private AlfaTabImageSet() {
		try {
			// Resources are resolved relative to this class's package. A missing file makes
			// ImageIO.read fail, which skips every read after it.
			left = ImageIO.read(getClass().getResource("left.png"));
			right = ImageIO.read(getClass().getResource("right.png"));
			tab = ImageIO.read(getClass().getResource("tab.png"));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public Image getLeft() {
		return left;
	}

	public Image getRight() {
		return right;
	}

	public Image getTab() {
		return tab;
	}
	
	
	public static AlfaTabImageSet getInstance() {
		if(instance == null)
			instance = new AlfaTabImageSet();
			
		return instance;
	}
	
	protected Image left;
	protected Image right;
	protected Image tab;
	
	
	protected static AlfaTabImageSet instance;
}
