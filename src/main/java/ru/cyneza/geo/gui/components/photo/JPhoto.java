/*
 * Paints its photo stretched to the component's width and height, without keeping the aspect
 * ratio; it paints nothing while no icon is set.
 */
package ru.cyneza.geo.gui.components.photo;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Shows one photo scaled to the component size.
 */
public class JPhoto extends JComponent {

	private static final long serialVersionUID = 1L;

	private ImageIcon imageIcon;

	public void setImageIcon(ImageIcon imageIcon) {
		this.imageIcon = imageIcon;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (imageIcon != null) {
			// Passing this as the observer lets the component repaint as image data arrives.
			g.drawImage(imageIcon.getImage(), 0, 0, getWidth(), getHeight(), this);
		}
	}
}
