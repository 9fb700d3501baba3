/*
 * A small transparent panel that acts as the new-tab tab. It centres one image button at its
 * bottom edge and notifies a single AddListener when the button is released over it. Its painter
 * draws no background and reports the button's preferred width plus 5, capped by the caller's
 * maximum. A resize listener re-runs updateSize so the button stays centred and bottom-aligned.
 */
package ru.cyneza.geo.gui.carcase.tabbedpane;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.carcase.tabbedpane.abstracts.TabPainter;
import ru.cyneza.geo.gui.style.Style;

public class JAddTab extends  JPanel implements ChromeTab, UnselecatbleTab {
	private final JImageButton add;
	private AddListener listner;
	private TabPainter tabPainter;


	public JAddTab(final JTabbedPane pane, ImageIcon addIcon, Style style) {
		// A null pane throws before anything is built; the pane is not used otherwise.
		if (pane == null) {
			throw new NullPointerException("TabbedPane is null");
		}

		tabPainter = new DefaultTabPainter(DefaultTabImageSet.getInstace()) {
			@Override
			public int getTabWidht(FontMetrics metrics, int maxWidth) { 
				// For example, a 24-pixel button gives 24 + 1 + 4 = 29, which is then capped at
				// maxWidth.
				int width = getPrefferedWidth() + 4;
				width = width > maxWidth ? maxWidth : width;
				return width;
			}

			@Override
			public void paintTabBackground(Graphics g, int x, int y, int w, int h, int firstOffset, int overheadSize, boolean isSelected, boolean isRecentlySelected, ChromeTab chromeTab) {

			}			
		};

		// No layout manager is used; updateSize positions and sizes the button by hand.
		setLayout(null);

		setOpaque(false);

		add = new JImageButton(addIcon, style);
		add.setToolTipText("Новая вкладка");

		add.addMouseListener(
				new MouseAdapter() {
					public void mouseReleased(MouseEvent e) {
						// Coordinates are relative to the button, so only a release inside its
						// bounds (edges included) counts. Dragging off before releasing adds
						// nothing.
						if (e.getX() >= 0 && e.getY() >= 0 && e.getComponent().getWidth() >= e.getX() && e.getComponent().getHeight() >= e.getY()) {
							if (listner != null) {
								listner.add(JAddTab.this);
							}
						}
					}
				});

		this.addComponentListener(new ComponentListener() {
			@Override
			public void componentHidden(ComponentEvent e) {;}

			@Override
			public void componentMoved(ComponentEvent e) {;}

			@Override
			public void componentResized(ComponentEvent e) {
				updateSize();
			}

			@Override
			public void componentShown(ComponentEvent e) {;}
		});

		add(add);

		// At construction the panel size is still 0, so this first placement is corrected by the
		// resize listener once the panel is sized.
		updateSize();
	}

	private void updateSize() {
		// Centres horizontally and bottom-aligns. For example, a 40 by 37 panel with a 24 by 24
		// button places it at (8, 13).
		add.setLocation((getWidth() - add.getPreferredSize().width) / 2, getHeight()
				- add.getPreferredSize().height);
		add.setSize(add.getPreferredSize());
	}

	public int getPrefferedWidth() {
		return add.getPreferredSize().width + 1;
	}

	public Dimension getPreferredSize() {
		// Height is fixed at 37, and width adds 10 to the painter width. For example, a 24-pixel
		// button gives 25 + 10 = 35.
		return new Dimension(getPrefferedWidth() + 10, 37);
	}

	public AddListener getListner() {
		return listner;
	}

	public void setListner(AddListener listner) {
		this.listner = listner;
	}

	@Override
	public TabPainter getTabPainter() {
		return tabPainter;
	}



	/**
	 * Icon changes are ignored, because this tab shows only its button.
	 */
	@Override
	public void setIcon(ImageIcon icon) {
	}

}
