/*
 * A tab showing a logo, a town name and a selector button. Its reported width is animated through
 * the timing framework's TimingTarget callbacks. Each timingEvent stores the fraction and
 * revalidates the owning pane, so getPrefferedWidth grows with the animation. The logo is hidden
 * while the animation runs. Backgrounds come from the nine-image set through DefaultTabPainter.
 */
package ru.cyneza.geo.gui.carcase.tabbedpane.geotab;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import org.jdesktop.animation.timing.TimingTarget;

import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.carcase.tabbedpane.ChromeTab;
import ru.cyneza.geo.gui.carcase.tabbedpane.DefaultTabPainter;
import ru.cyneza.geo.gui.carcase.tabbedpane.abstracts.TabPainter;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.ConfigurationListener;

public class JGeoTab extends JPanel implements TimingTarget, ChromeTab, ConfigurationListener {
	
	public JGeoTab(JTabbedPane pane, ImageIcon closeIcon, Style style) {
		super();
		
		setStyle(style);
		
		// Style is stored before this check, so a null pane still throws, but only after the style
		// is set.
		if(pane == null) {
			throw new NullPointerException("TabbedPane is null");
		}
		
		this.pane = pane;
		
		setOpaque(false);
		
		icon = new JLabel(new ImageIcon(getClass().getResource("logo_in_panel.png")));
		// Fixing the preferred size at its current value keeps later icon changes from resizing
		// the label.
		icon.setPreferredSize(icon.getPreferredSize());
		icon.setOpaque(false);
		
		comboSelector = new JImageButton(new ImageIcon(getClass().getResource("select_box.png")), style);
		// The size must be set here because the layout below reads getWidth and getHeight. Before
		// layout they would be 0, which would make townName -15 wide.
		comboSelector.setSize(comboSelector.getPreferredSize());
		comboSelector.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				Component component = JGeoTab.this;
				int x = component.getX();
				int y = component.getY();
				
				// Adds the offsets of every ancestor, giving the tab's position relative to its
				// top-level container.
				while((component = component.getParent()) != null) {
					x += component.getX();
					y += component.getY();
				}
			}
		});
		
		townName = new JLabel("Загрузка...");
		townName.setFont(style.getBoldFont(12f));
		townName.setForeground(new Color(0x393939));
		townName.setBorder(new EmptyBorder(0, 6, 0, 0));
		townName.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		setBorder(new EmptyBorder(17, 0, 0, 0));

		GroupLayout l = new GroupLayout(JGeoTab.this);
		setLayout(l);
		
		// townName and comboSelector share one parallel column, so the name sits over the button.
		// The name is fixed at the button's width minus 15.
		l.setHorizontalGroup(l.createSequentialGroup().addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(12)
				.addGroup(l.createParallelGroup()
						.addComponent(townName, comboSelector.getWidth() - 15, comboSelector.getWidth() - 15, comboSelector.getWidth() - 15)
						.addComponent(comboSelector, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)));
		
		l.setVerticalGroup(l.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(townName, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(comboSelector, comboSelector.getHeight(), comboSelector.getHeight(), comboSelector.getHeight()));
	}
	
	@Override
	public int getPrefferedWidth() {
		// fractionSize starts at 0, so the width is 0 until the first timingEvent. A fraction of
		// 0.5 gives (int) (210 * 0.5) = 105.
		return (int)(PREFFERED_WIDTH*fractionSize);
	}
	
	public JLabel getIcon() {
		return icon;
	}
	
	public void setIcon(ImageIcon icon) {}
	
	@Override
	public void begin() {
		// The icon is hidden on the event dispatch thread while the animation runs, because the
		// timing framework may call this from another thread.
		JUtils.executeOrInvokeLater(new Runnable() {
			@Override
			public void run() {
				icon.setVisible(false);
			}
		});
	}
	
	@Override
	public void end() {
		JUtils.executeOrInvokeLater(new Runnable() {
			@Override
			public void run() {
				icon.setVisible(true);
			}
		});
	}
	
	@Override
	public void repeat() {}
	
	@Override
	public void timingEvent(float fract) {
		// Revalidating the pane makes the layout read the new width from getPrefferedWidth.
		fractionSize = fract;
		pane.revalidate();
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
	
	/**
	 * Town changes do not update townName, so it keeps showing its initial text.
	 */
	@Override
	public void onTownChaged(Object townDescriptor) {}
	
	private JTabbedPane pane;
	private float fractionSize;
	private Style style;
	
	private TabPainter tabPainter = new DefaultTabPainter(GeoTabImageSet.getInstace()) {
		@Override
		public int getTabWidht(FontMetrics metrics, int maxWidth) {
			// The painter always asks for 210, ignoring maxWidth and the animation fraction.
			return PREFFERED_WIDTH;
		}
	};
	
	private static final int PREFFERED_WIDTH = 210;
	private JLabel icon;
	private JImageButton comboSelector;
	private JLabel townName;
}
