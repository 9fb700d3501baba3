/*
 * A label that acts as an image button whose icon is a vertical strip of three equal frames:
 * normal, hover, and pressed or checked. The icon is copied into an ARGB buffer by setIcon or
 * setOpacity, and paintComponent shows only the slice starting at topShift, which setState sets to
 * 0, one or two component heights. The mouse listeners move between states, and in check mode a
 * press toggles check; JImageButtonControlGroup uses isCheck and setCheck to keep one button
 * checked. When disabled, the top frame is drawn at 30% alpha instead.
 */
package ru.cyneza.geo.gui;

import java.awt.AlphaComposite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import ru.cyneza.geo.gui.style.Style;

public class JImageButton extends JLabel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each constant picks a frame of the strip: TOP is normal, CENTER is hover, BOTTOM is pressed
	 * or checked.
	 */
	private enum ButtonState { TOP, CENTER, BOTTOM };
	
	private boolean mousein = false;
	private boolean mousepressed = false;
	private boolean disabled = false;
	private boolean checkMode = false;
	private boolean autoCheck = true;
	private boolean check = false;
	private ButtonState state;
	private Style style;
	/**
	 * Sized to the whole icon strip, not to the component; null until the constructor creates it.
	 */
	private BufferedImage opcaityImage;
	/**
	 * Vertical pixel offset of the visible frame inside the buffer.
	 */
	private int topShift;
	
	public JImageButton(Icon icon, Style style) {
		this(icon, null, style);
	}

	public JImageButton(Icon icon, Cursor handCursor, Style style) {
		setStyle(style);
		
		// The button is one third of the icon's height, e.g. a 32x96 strip gives a 32x32 button
		// and frame offsets 0, 32 and 64.
		setSize(icon.getIconWidth(), icon.getIconHeight() / 3);
		setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight() / 3));
		setVerticalAlignment(SwingConstants.TOP);
		mouseListeners();
		
		if (handCursor == null)
			setCursor(new Cursor(Cursor.HAND_CURSOR));
		else
			setCursor(handCursor);

		if (icon != null)
			setIcon(icon);
		
		opcaityImage = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), java.awt.image.BufferedImage.TYPE_INT_ARGB);
		
		// The setIcon call above ran before the buffer existed, so this is what first copies the
		// icon into it, at full alpha.
		setOpacity(1f);
	}

	public void setButtonImage(final Icon icon) {
		JUtils.executeOrInvokeLater(new Runnable() {
			public void run() {
				setSize(icon.getIconWidth(), icon.getIconHeight() / 3);
				setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight() / 3));
				setVerticalAlignment(SwingConstants.TOP);
				setCursor(getStyle().getHandCursor());
				// The buffer is replaced before setIcon so that setIcon's copy lands in a buffer
				// sized for the new icon.
				opcaityImage = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), java.awt.image.BufferedImage.TYPE_INT_ARGB);
				setIcon(icon);
			}
		});
	}

	public void setDisable(final boolean disable) {
		JUtils.executeOrInvokeLater(new Runnable() {
			public void run() {
				JImageButton.this.disabled = disable;
				if (disabled)
					setCursor(getStyle().getDefaultCursor());
				else
					setCursor(getStyle().getHandCursor());
				// Repaint is needed because paintComponent takes a different branch when disabled.
				repaint();
			}
		});
	}
	
	public boolean isDisable() {
		return disabled;
	}

	/**
	 * Enabled: copies buffer rows topShift to topShift+height, e.g. topShift 32 and height 32
	 * shows rows 32 to 63, the hover frame.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		if (disabled) {
			// The offscreen image is component-sized and the strip is drawn at 0,0, so only the
			// top frame appears. The icon must be an ImageIcon for the cast.
			Graphics2D g2d = (Graphics2D) g.create();
			GraphicsConfiguration gc = g2d.getDeviceConfiguration();
			BufferedImage img = gc.createCompatibleImage(getSize().width,
					getSize().height, Transparency.TRANSLUCENT);
			Graphics2D g2 = img.createGraphics();
			// draw the button image semi-transparent into the offscreen image
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					0.3f));
			g2.drawImage(((ImageIcon) getIcon()).getImage(), 0, 0, this);
			g2.dispose();

			g2d.drawImage(img, 0, 0, this);
			g2d.dispose();
		} else {
			// show the part of the image that matches the current state
			g.drawImage(opcaityImage, 0, 0, getWidth(), getHeight(), 0,
					topShift, getWidth(), topShift + getHeight(), this);
		}
	}

	/**
	 * Clears the buffer and redraws the icon with the given alpha; this replaces the copy written
	 * by createOpacityImageFromIcon.
	 */
	public void setOpacity(float opacity) {
		// Does not repaint, so callers must repaint to see the new alpha.
		Graphics2D graphics = opcaityImage.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		graphics.setComposite(AlphaComposite.Clear);
		graphics.fillRect(0, 0, opcaityImage.getWidth(),
				opcaityImage.getHeight());
		graphics.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, opacity));
		graphics.drawImage(((ImageIcon) getIcon()).getImage(), 0, 0, this);
		graphics.dispose();
	}

	/**
	 * Draws the whole icon strip at offset 0; the buffer is null while the
	 * constructor's own setIcon call runs, so that call is skipped.
	 */
	protected void createOpacityImageFromIcon() {
		if (opcaityImage != null) {
			Graphics2D graphics = opcaityImage.createGraphics();
			// First, clear all pixels in image
			graphics.setComposite(AlphaComposite.Clear);
			graphics.fillRect(0, 0, opcaityImage.getWidth(),
					opcaityImage.getHeight());
			// SRC copies pixels with their own alpha, giving an exact copy of the icon.
			graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
			Image image = ((ImageIcon) getIcon()).getImage();
			graphics.drawImage(image, 0, 0, this);
			graphics.dispose();
		}
	}

	private void mouseListeners() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				if (!disabled) {
					mousepressed = true;

					// In check mode with autoCheck on, a press toggles check and shows the pressed
					// frame only when checked; otherwise every press shows the pressed frame.
					if (checkMode && autoCheck) {
						check = !check;
						if (check)
							setState(ButtonState.BOTTOM);
						else
							setState(ButtonState.TOP);
					} else
						setState(ButtonState.BOTTOM);
				}
			}

			@Override
			public void mouseReleased(java.awt.event.MouseEvent e) {
				if (!disabled) {
					mousepressed = false;
					// The hover frame returns only if the pointer is still inside and check mode
					// is off; otherwise the frame follows the check flag.
					if (mousein && !checkMode)
						setState(ButtonState.CENTER);
					else
						if (check)
							setState(ButtonState.BOTTOM);
						else
							setState(ButtonState.TOP);
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				if (!disabled) {
					mousein = true;
					// No hover frame while held down or while checked, so a checked button keeps
					// its pressed look.
					if (!mousepressed && !check)
						setState(ButtonState.CENTER);
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				if (!disabled) {
					mousein = false;
					// While the button is held, leaving keeps the pressed frame until release.
					if (!mousepressed) {
						if (check)
							setState(ButtonState.BOTTOM);
						else
							setState(ButtonState.TOP);
					}
				}
			}
		});
	}

	public boolean isCheckMode() {
		return checkMode;
	}

	/**
	 * Changes no frame; a button already showing BOTTOM keeps it until the next mouse event.
	 */
	public void setCheckMode(boolean checkMode) {
		this.checkMode = checkMode;
	}

	public boolean isCheck() {
		return check;
	}

	/**
	 * Outside check mode only the flag changes and the frame is left as it is.
	 */
	public void setCheck(boolean check) {
		this.check = check;
		if (checkMode)
			if (check)
				setState(ButtonState.BOTTOM);
			else
				setState(ButtonState.TOP);
	}

	public ButtonState getState() {
		return state;
	}

	/**
	 * Offsets are multiples of the current height, so this relies on the component having been
	 * sized first.
	 */
	public void setState(ButtonState state) {
		this.state = state;
		if (state == ButtonState.TOP)
			topShift = 0;
		else if (state == ButtonState.CENTER)
			topShift = getHeight();
		else
			topShift = getHeight() * 2;

		repaint();
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}
	
	public void addActionListener(final ActionListener listener) {
		this.addMouseListener(new MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent e) {
				// Each call registers its own mouse listener. The event carries the mouse event's
				// ID and an empty command, and fires only when JUtils.isMouseReleasedOnObject
				// accepts the release.
				if (!disabled && JUtils.isMouseReleasedOnObject(e)) {
					listener.actionPerformed(new ActionEvent(e.getSource(), e.getID(), ""));
				}
			};
		});
	}
	
	public void setAutoCheck(boolean autoCheck) {
		this.autoCheck = autoCheck;
	}
	
	@Override
	public void setIcon(Icon icon) {
		super.setIcon(icon);
		// Keeps the buffer in step with every later icon change.
		createOpacityImageFromIcon();
	}
}
