/*
 * A closable tab header that shows a page icon, a title truncated to fit, and a close button, with
 * a width driven by an animation. Timing callbacks reach timingEvent, which sets a fraction of the
 * 180-pixel preferred width and revalidates. begin hides the icon and label and end shows them,
 * each through JUtils.executeOrInvokeLater. The title is read live from the owning JTabbedPane
 * whenever the label asks for its text. Releasing the mouse over the close button calls every
 * registered CloseListener and then drops them all.
 */
package ru.cyneza.geo.gui.carcase.tabbedpane;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.jdesktop.animation.timing.TimingTarget;

import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.carcase.tabbedpane.abstracts.ClosableTab;
import ru.cyneza.geo.gui.carcase.tabbedpane.abstracts.TabPainter;
import ru.cyneza.geo.gui.style.Style;

public class JClosableTab extends JPanel implements TimingTarget, ChromeTab, ClosableTab {
	
	private final static int prefferedTabWidth = 180;
	/**
	 * This margin is subtracted, together with a further 8 pixels, when computing the room left
	 * for the title.
	 */
	private final static int labelOffset = 13;
	
	/**
	 * Pixel gaps for the GroupLayout: space above the row, before the icon, and after the close
	 * button.
	 */
	private static final int TOP_GAP = 18;
	private static final int LEFT_GAP = 10;
	private static final int RIGHT_GAP = 6;
	
	private final JImageButton close;
	private final JLabel label;
	/**
	 * Listeners are called in registration order, once per registration, and the list is emptied
	 * after each close.
	 */
	private ArrayList<CloseListener> closeListner = new ArrayList<CloseListener>();
	private JLabel icon;
	
	/**
	 * Animation progress, which stays 0 until the first timingEvent, so the preferred width starts
	 * at 0.
	 */
	private float fractionSize;

	/**
	 * The close button's setVisible override reads this flag, so only setCloseVisible decides the
	 * button's visibility.
	 */
	private boolean closeVisible = true;
	
	private Style style;
	
	private TabPainter tabPainter;
	/**
	 * Holds the cap last passed to the painter's getTabWidht, so getPreferredSize applies the same
	 * limit; it starts effectively unlimited.
	 */
	private int maxWidth = 100000;
	
	public JClosableTab(final JTabbedPane pane, ImageIcon closeIcon, Style style) {
		tabPainter = new DefaultTabPainter(DefaultTabImageSet.getInstace()) {
			@Override
			public int getTabWidht(FontMetrics metrics, int maxWidth) { 
				JClosableTab.this.maxWidth = maxWidth;
				// Adds half the selected right corner's width. For example, 180 + 20 / 2 = 190
				// before capping.
				int width = getPrefferedWidth() + tabImageSet.getRightConer().getWidth(null) / 2;
				width = width > maxWidth ? maxWidth : width;
				return width;
			}
		};
		// The style must be set first, because the icon and the close button both read it.
		setStyle(style);
		if (pane == null) {
			throw new NullPointerException("TabbedPane is null");
		}
		
		icon = new JLabel(new ImageIcon(getStyle().getBrowserNoIcon()));
		icon.setPreferredSize(new Dimension(16,16));
		icon.setOpaque(false);

		setOpaque(false);
		
		label = new JLabel() {
			@Override
			public String getText() {
				// The label field is still null while the JLabel constructor runs, so an empty
				// string is returned in that case.
				if (JClosableTab.this.label ==  null) {
					return "";
				}
				String fullText = "";
				int i = pane.indexOfTabComponent(JClosableTab.this);
				// A tab not yet placed in the pane (index -1) gets an empty title.
				if (i != -1) {
					fullText = pane.getTitleAt(i);
				}
				return JUtils.getOptimalString(fullText, getFontMetrics(getFont()), getMaxLabelWidth());
			}
		};
		
		close = new JImageButton(closeIcon, getStyle()){
			@Override
			public void setVisible(boolean flag) {
				// The argument is ignored, and visibility always follows closeVisible.
				super.setVisible(JClosableTab.this.closeVisible);
			}
		};
		close.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (e.getX() >= 0 && e.getY() >= 0 && 
						e.getComponent().getWidth() >= e.getX() && 
						e.getComponent().getHeight() >= e.getY()) {
					// Only a release inside the button's own bounds (edges included) closes the
					// tab.
					closeTab();
				}
			}
		});

		add(icon);
		add(label);
		add(close);
		
		// The icon and label start hidden until end shows them.
		label.setVisible(false);
		icon.setVisible(false);
		close.setVisible(false);


		GroupLayout l = new GroupLayout(this);
		setLayout(l);

		// Horizontally: gap, fixed icon, 2-pixel gap, a label that can stretch to fill, fixed
		// close button, gap.
		l.setHorizontalGroup(l.createSequentialGroup()
				.addGap(LEFT_GAP)
				.addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(2)
				.addComponent(label, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
				.addComponent(close, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(RIGHT_GAP)
				);

		// Vertically: an 18-pixel top gap, then the three children aligned on their baseline, with
		// the close button pinned to its preferred height.
		l.setVerticalGroup(l
				.createSequentialGroup()
				.addGap(TOP_GAP)
				.addGroup(
						l.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(label, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(close, close.getPreferredSize().height, close.getPreferredSize().height, close.getPreferredSize().height)
						)
				);

	}

	public void closeTab() {
		// Listeners fire before removal, so a second close notifies nobody.
		fireCloseEvent();
		removeListners();
	}

	protected void removeListners() {
		closeListner.clear();
	}

	protected void fireCloseEvent() {
		// The loop reads the live size, so a listener added during notification is also called.
		for(int i = 0; i < closeListner.size(); i++) {
			closeListner.get(i).close(this);
		}
	}

	public Dimension getPreferredSize() {
		// Width is the animated width capped by maxWidth; height comes from the layout.
		return new Dimension(Math.min(getPrefferedWidth(), maxWidth),
				(int)super.getPreferredSize().getHeight());
	}

	public int getPrefferedWidth() {
		// For example, fraction 0.5 gives (int)(0.5 * 180) = 90, and 1.0 gives 180.
		return (int)(fractionSize * prefferedTabWidth);
	}

	public JLabel getIcon() {
		return icon;
	}

	private int getMaxLabelWidth() {
		// close is still null while the label is being built, so the title gets no width then.
		if(close == null) {
			return 0;
		}
		
		// For example, width 180 with a 16-pixel icon and a 16-pixel close button leaves 180 - 16
		// - 16 - 13 - 8 = 127 pixels; small widths give a negative result.
		return getWidth() - icon.getPreferredSize().width - close.getPreferredSize().width - labelOffset - 8;
	}

	public void setIcon(ImageIcon icon) {
		this.icon.setIcon(icon);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}
	
	public void addCloseListner(CloseListener closeListner) {
		this.closeListner.add(closeListner);
	}
	
	@Override
	public void begin() {
		// Hides the icon and label when the animation starts; the close button still follows
		// closeVisible.
		JUtils.executeOrInvokeLater(new Runnable() {
			@Override
			public void run() {
				icon.setVisible(false);
				close.setVisible(false);
				label.setVisible(false);
			}
		});
	}

	@Override
	public void end() {
		JUtils.executeOrInvokeLater(new Runnable() {
			@Override
			public void run() {
				icon.setVisible(true);
				close.setVisible(true);
				label.setVisible(true);
			}
		});
	}

	@Override
	public void repeat() {
	}

	@Override
	public void timingEvent(float fract) {
		// Revalidating makes the layout query getPreferredSize again with the new width.
		this.fractionSize = fract;
		revalidate();
	}

	@Override
	public void setCloseVisible(boolean visible) {
		// The flag is stored first because the overridden setVisible reads it.
		this.closeVisible = visible;
		close.setVisible(visible);
	}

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
}
