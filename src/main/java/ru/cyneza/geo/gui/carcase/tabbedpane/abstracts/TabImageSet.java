/*
 * Supplies the images a tab painter draws from, in three states: selected, unselected, and last
 * unselected. Each state has a left image, a right image and a middle image.
 */
package ru.cyneza.geo.gui.carcase.tabbedpane.abstracts;

import java.awt.Image;

public interface TabImageSet {
	public Image getLeftConer();
	public Image getRightConer();
	public Image getTab();
	public Image getLeftConerUnselected();
	public Image getRightConerUnselected();
	public Image getTabUnselected();
	public Image getLeftConerLastUnselected();
	public Image getRightConerLastUnselected();
	public Image getTabLastUnselected();
}
