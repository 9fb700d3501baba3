package ru.cyneza.geo.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * The Class JLink.
 * 
 * 
 */
public class JLink extends JLabel {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The link. */
	private Color link = new Color(0, 0, 0);
	
	/** The hover. */
	private Color hover = new Color(0, 0, 255);
	
	/** The decoration. */
	private int decoration = 0x00;
	/**
	 * These are exact values, not bit flags: UNDERLINE_TEXT (3) is compared with == and is not
	 * treated as SOLID|DASHED.
	 */
	public static int NONE = 0x0;
	public static int UNDERLINE_SOLID = 0x1;
	public static int UNDERLINE_DASHED = 0x2;
	public static int UNDERLINE_TEXT = 0x3;
	
	/** The link state listeners. */
	protected List<LinkStateListener> linkStateListeners = new ArrayList<LinkStateListener>();
	
	/** The action. */
	protected Runnable action;
	
	/**
	 * Instantiates a new j link.
	 */
	public JLink() {
		// null selects the hand cursor through the setCursor override.
		setCursor(null);
		setListeneres();
	}

	/**
	 * Instantiates a new j link.
	 * 
	 * @param text
	 *            the text
	 */
	public JLink(String text) {
		super(text);
		setCursor(null);
		setListeneres();
	}
	
	/**
	 * Instantiates a new j link.
	 * 
	 * @param text
	 *            the text
	 * @param icon
	 *            the icon
	 */
	public JLink(String text, Icon icon) {
		this(text, icon, null);
	}

	/**
	 * Instantiates a new j link.
	 * 
	 * @param text
	 *            the text
	 * @param icon
	 *            the icon
	 * @param handCursor
	 *            the hand cursor
	 */
	public JLink(String text, Icon icon, Cursor handCursor) {
		super(text, icon, JLabel.LEFT);
		setCursor(handCursor);
		setListeneres();
	}
	
	/**
	 * Instantiates a new j link.
	 * 
	 * @param icon
	 *            the icon
	 */
	public JLink(Icon icon) {
		super(icon, JLabel.LEFT);
		setCursor(null);
		setListeneres();
	}

	/**
	 * Paint component.
	 * 
	 * @param g
	 *            the g
	 */
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;

		// Dash pattern 2 on, 2 off.
		float dash1[] = {2.0f};
		// The return value is discarded, so this call has no effect on the drawing.
		getFontMetrics(getFont());
		if (decoration == UNDERLINE_DASHED) {
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f));
		} else if (decoration == UNDERLINE_SOLID) {
			g2.setStroke(new BasicStroke(1.0f));
		}
		
		// UNDERLINE_TEXT keeps the default stroke of the Graphics, so its line uses the stroke set
		// by whatever drew last.
		if(decoration == UNDERLINE_TEXT) {
			Rectangle2D textBounds = g2.getFontMetrics().getStringBounds(getText(), g);

			Insets insets = getInsets();

			int x1 = insets.left;
			int y1 = getHeight() - insets.bottom - 2;
			// The line ends at the text width measured from x1, once x1 has been moved past any
			// icon placed before the text.
			int x2;
			int y2 = y1;
			
			if (getIcon() != null) {
				if (getHorizontalTextPosition() != JLabel.LEFT) {
					x1 = x1 + getIcon().getIconWidth() + getIconTextGap();
				}
			}
			x2 = x1 + (int) textBounds.getWidth();

			g2.drawLine(x1, y1, x2, y2);
		} else if(decoration != NONE) {
			Insets insets = getInsets();

			int x1 = insets.left;
			int y1 = getHeight() - insets.bottom - 2;
			int x2 = getWidth() - insets.right;
			int y2 = y1;
			
			if (getIcon() != null) {
				if (getHorizontalTextPosition() == JLabel.LEFT) {
					x2 = x2 - getIcon().getIconWidth() - getIconTextGap();
				} else {
					x1 = x1 + getIcon().getIconWidth() + getIconTextGap();
				}
			}

			g2.drawLine(x1, y1, x2, y2);
		}
		
		// The underline is drawn before the label, so the text is painted on top of it.
		super.paintComponent(g);
	}

	/**
	 * Pack.
	 */
	public void pack() {
		FontMetrics fm = getFontMetrics(getFont());
		int x = 0;
		int height = fm.getHeight();
		if (this.getIcon() != null) {
			x = this.getIcon().getIconWidth() + 5;
			if (this.getIcon().getIconHeight() > height)
				height = this.getIcon().getIconHeight();
		}
		// Adds 3 pixels of width and 2 of height; an icon adds its width plus 5, and raises the
		// height if it is taller than the font.
		this.setSize(fm.stringWidth(getText()) + x + 3, height + 2);
	}

	/**
	 * Sets the hover state.
	 * 
	 * @param e
	 *            the new hover state
	 */
	void setHoverState(MouseEvent e) {
		// Disabled links keep their current color.
		if (isEnabled())
			setForeground(hover);
	}

	/**
	 * Sets the link state.
	 * 
	 * @param e
	 *            the new link state
	 */
	void setLinkState(MouseEvent e) {
		if (isEnabled())
			setForeground(link);
	}

	/**
	 * Fire hover state.
	 * 
	 * @param e
	 *            the e
	 */
	protected void fireHoverState(MouseEvent e) {
		for (LinkStateListener l : linkStateListeners)
			l.onHoverState(e);
	}

	/**
	 * Fire link state.
	 * 
	 * @param e
	 *            the e
	 */
	protected void fireLinkState(MouseEvent e) {
		for (LinkStateListener l : linkStateListeners)
			l.onLinkState(e);
	}
	
	/**
	 * Sets the listeneres.
	 */
	private void setListeneres() {
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// The action runs only when the release happens over the link.
				if (JUtils.isMouseReleasedOnObject(e))
					fireAction();
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				setHoverState(e);
				fireHoverState(e);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setLinkState(e);
				fireLinkState(e);
			}
		});
	}
	
	/**
	 * Fire action.
	 */
	protected void fireAction() {
		if(action != null) {
			action.run();
		}
	}
	
	/**
	 * Returns the decoration.
	 * 
	 * @return the decoration
	 */
	public int getDecoration() {
		return decoration;
	}

	/**
	 * Sets the decoration.
	 * 
	 * @param decoration
	 *            the decoration to set
	 */
	public void setDecoration(int decoration) {
		this.decoration = decoration;
	}

	/**
	 * Sets the link color.
	 * 
	 * @param c
	 *            the new link color
	 */
	public void setLinkColor(Color c) {
		link = c;
		setForeground(c);
	}

	/**
	 * Sets the hover color.
	 * 
	 * @param c
	 *            the new hover color
	 */
	public void setHoverColor(Color c) {
		hover = c;
	}
	
	/**
	 * Sets the cursor.
	 * 
	 * @param cursor
	 *            the new cursor
	 */
	@Override
	public void setCursor(Cursor cursor) {
		// null selects the hand cursor, so this component never has the default cursor.
		if (cursor != null)
			super.setCursor(cursor);
		else
			super.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	/**
	 * Adds the link state listener.
	 * 
	 * @param linkStateListener
	 *            the link state listener
	 */
	public void addLinkStateListener(LinkStateListener linkStateListener) {
		this.linkStateListeners.add(linkStateListener);
	}

	/**
	 * Adds the action listner.
	 * 
	 * @param action the action
	 */
	public void addActionListner(Runnable action) {
		// Replaces any action set earlier; only one action is kept.
		this.action = action;
	}
}
