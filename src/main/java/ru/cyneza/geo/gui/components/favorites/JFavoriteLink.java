/*
 * Panel for a favorites tab label that hosts a JLink and can paint a stretched three-piece tab
 * background behind it.
 */
package ru.cyneza.geo.gui.components.favorites;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.style.Style;

/**
 * Favorite tab label
 * 
 * @deprecated unusable
 */
@Deprecated
public class JFavoriteLink extends JPanel {
	protected JLink link;
	protected BufferedImage bgImage;
	protected BufferedImage leftImage;
	protected BufferedImage rightImage;
	protected boolean drawBackground;
	protected Style style;

	/**
	 * The three images are read from the style only here, so a later setStyle does not change what
	 * is painted.
	 */
	private JFavoriteLink(Style style) {
		setStyle(style);
		setOpaque(false);

		setDoubleBuffered(false);

		drawBackground = false;

		bgImage = getStyle().getFavoriteTabBG();
		leftImage = getStyle().getFavoriteTabLeftBG();
		rightImage = getStyle().getFavoriteTabRightBG();
	}

	public JLink getLink() {
		return link;
	}

	public void setLink(JLink link) {
		this.link = link;
		// Each call adds the link as another child; a link set earlier is not removed.
		add(link, BorderLayout.CENTER);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Three-slice drawing: the left and right caps keep their own width and stretch to the
		// panel height, while the middle fills the gap between them, e.g. width 100 with 8 px caps
		// draws the middle from x 8 to 92. Children such as the link are painted after this
		// method, so they appear over it.
		if (drawBackground) {
			g.drawImage(leftImage, 0, 0, leftImage.getWidth(), getHeight(), 0, 0, leftImage.getWidth(),
					leftImage.getHeight(), this);

			g.drawImage(bgImage, leftImage.getWidth(), 0, getWidth() - rightImage.getWidth(), getHeight(), 0, 0,
					bgImage.getWidth(), bgImage.getHeight(), this);

			g.drawImage(rightImage, getWidth() - rightImage.getWidth(), 0, getWidth(), getHeight(), 0, 0,
					rightImage.getWidth(), rightImage.getHeight(), this);
		}
		super.paintComponent(g);
	}

	public boolean isDrawBackground() {
		return drawBackground;
	}

	public void setDrawBackground(boolean drawBackground) {
		this.drawBackground = drawBackground;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}
}
