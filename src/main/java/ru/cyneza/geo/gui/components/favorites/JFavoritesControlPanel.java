/*
 * Control strip for the favorites view: print and clear links laid out left to right over a
 * stretched header image and a flat grey fill. A mouse release on a link is passed to every
 * registered ActionListener, in registration order, as a print or clear call with this panel as
 * the source. Painting is done in paint rather than paintComponent, and it draws the image and
 * fill before the children.
 */
package ru.cyneza.geo.gui.components.favorites;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.style.Style;

public class JFavoritesControlPanel extends JPanel {
	private Image background;
	private JLink copy;
	private JLink print;
	private JLink clear;
	/**
	 * A plain ArrayList, so duplicates are kept and notified twice, and removal drops only the
	 * first match. Adding or removing a listener during a fire loop would throw
	 * ConcurrentModificationException.
	 */
	private List<ActionListener> listeners = new ArrayList<ActionListener>();
	private Style style;

	/**
	 * Action listener for clear, print and copy events
	 * 
	 */
	public static interface ActionListener {
		/**
		 * Notify this listener the clear button pushed
		 * 
		 * @param source
		 *            source panel
		 */
		public void clear(JFavoritesControlPanel source);

		/**
		 * Notify this listener the print button pushed
		 * 
		 * @param source
		 *            source panel
		 */
		public void print(JFavoritesControlPanel source);

		/**
		 * Notify this listener the copy button pushed
		 * 
		 * @param source
		 *            source panel
		 */
		public void copy(JFavoritesControlPanel source);
	}

	public JFavoritesControlPanel(Style style) {
		setStyle(style);
		setOpaque(false);
		setDoubleBuffered(false);
		setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));

		background = getStyle().getFavoritesControlBG();

		// paint uses this as the fill colour below the image; the panel itself is non-opaque, so
		// Swing never fills it.
		setBackground(new Color(0xEAEAEA));

		copy = new JLink("копировать", getStyle().getFavoriteCopy());
		print = new JLink("печать", getStyle().getFavoritePrint());
		clear = new JLink("очистить", getStyle().getFavoriteClear());

		// Fires on release of any mouse button; no button check is made.
		print.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				firePrint();
			}
		});

		clear.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				fireClear();
			}
		});

		copy.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				fireCopy();
			}
		});

		add(print);
		add(clear);
	}

	@Override
	public void paint(Graphics g) {
		// The image keeps its natural height and is stretched to the full width. The rest of the
		// panel, down to one pixel above the bottom, is filled with the background colour, e.g.
		// height 40 and a 10 px image fill rows 10 to 38. super.paint then draws the links on top.
		g.drawImage(background, 0, 0, getWidth(), background.getHeight(this), 0, 0, background.getWidth(this),
				background.getHeight(this), this);

		g.setColor(getBackground());
		g.fillRect(0, background.getHeight(this), getWidth(), getHeight() - background.getHeight(this) - 1);
		super.paint(g);
	}

	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}

	public void removeActionListener(ActionListener listener) {
		listeners.remove(listener);
	}

	private void fireCopy() {
		for (ActionListener listener : listeners) {
			listener.copy(this);
		}
	}

	private void firePrint() {
		for (ActionListener listener : listeners) {
			listener.print(this);
		}
	}

	private void fireClear() {
		for (ActionListener listener : listeners) {
			listener.clear(this);
		}
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}
}
