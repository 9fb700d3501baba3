/*
 * A tab that holds only an image button and paints no background of its own. Its width comes from
 * the button plus 4, and a hidden tab reports 0 so it takes no space. Close listeners are notified
 * in insertion order and then cleared, the same as in JAlfaTab.
 */
package ru.cyneza.geo.gui.carcase.tabbedpane.alfatab;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.carcase.tabbedpane.ChromeTab;
import ru.cyneza.geo.gui.carcase.tabbedpane.CloseListener;
import ru.cyneza.geo.gui.carcase.tabbedpane.UnselecatbleTab;
import ru.cyneza.geo.gui.carcase.tabbedpane.abstracts.ClosableTab;
import ru.cyneza.geo.gui.carcase.tabbedpane.abstracts.TabPainter;
import ru.cyneza.geo.gui.style.Style;

public class JButtonTab extends JPanel implements ChromeTab, ClosableTab, UnselecatbleTab {
	
	private static final int LEFT_OFFSET = 4;
	
	public JButtonTab(Style style, ImageIcon icon) {
		super();
		setStyle(style);
		setOpaque(false);
		
		imageButton = new JImageButton(icon, style);
		imageButton.setOpaque(false);
		// The button's preferred height is read once here and fixed as its min, preferred and max
		// height below, so the row never stretches it.
		int height = imageButton.getPreferredSize().height;
		
		GroupLayout l = new GroupLayout(JButtonTab.this);
		setLayout(l);
		// There is a top inset of 12 and a left inset of 4; the left inset matches LEFT_OFFSET.
		setBorder(new EmptyBorder(12, 4, 0, 12));
		
		l.setHorizontalGroup(l.createSequentialGroup().addComponent(imageButton, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE));
		l.setVerticalGroup(l.createParallelGroup(GroupLayout.Alignment.CENTER)
				.addComponent(imageButton, height, height, height));
	}
	
	/**
	 * The icon is fixed at construction; later calls have no effect.
	 */
	public void setIcon(ImageIcon icon) {}
	
	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	@Override
	public TabPainter getTabPainter() {
		return tabPainter;
	}
	
	@Override
	public int getPrefferedWidth() {
		return getPreferredSize().width;
	}
	
	@Override
	public void addCloseListner(CloseListener closeListner) {
		closeListners.add(closeListner);
	}
	
	/**
	 * There is no close control to show, so the call has no effect.
	 */
	@Override
	public void setCloseVisible(boolean visible) {}
	
	/**
	 * Fires before clearing, so listeners are called once and a repeated closeTab notifies nobody.
	 */
	public void closeTab() {
		fireCloseEvent();
		removeListners();
	}
	
	protected void removeListners() {
		closeListners.clear();
	}
	
	public JImageButton getImageButton() {
		return imageButton;
	}
	
	protected void fireCloseEvent() {
		for(int i = 0; i < closeListners.size(); i++) 
			closeListners.get(i).close(JButtonTab.this);
	}
	
	private ArrayList<CloseListener> closeListners = new ArrayList<CloseListener>();
	private Style style;
	
	/**
	 * The empty paint method leaves the tab area untouched, so only the button itself is visible.
	 */
	private TabPainter tabPainter = new TabPainter() {
		@Override
		public void paintTabBackground(Graphics g, int x, int y,
				final int w, final int h, int firstOffset, final int overheadSize,
				boolean isSelected, boolean isRecentSelectedTab, ChromeTab chromeTab) {}
			
		@Override
		public int getTabWidht(FontMetrics metrics, int maxWidth) {
			// isVisible refers to the enclosing tab panel, so a hidden tab collapses to width 0.
			if(!isVisible())
				return 0;
			
			// Example: a button 24 wide gives 28 unless maxWidth is smaller.
			return Math.min(maxWidth, imageButton.getPreferredSize().width + LEFT_OFFSET);
		}
	};
	
	private JImageButton imageButton;
}
