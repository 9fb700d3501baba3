/*
 * A text-only tab: a label that runs an optional action when clicked, drawn over the shared
 * three-image background. The painter reports the panel's preferred width plus 4, capped by the
 * caller's limit. closeTab notifies the close listeners in the order they were added, then drops
 * them all.
 */
package ru.cyneza.geo.gui.carcase.tabbedpane.alfatab;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.carcase.tabbedpane.ChromeTab;
import ru.cyneza.geo.gui.carcase.tabbedpane.CloseListener;
import ru.cyneza.geo.gui.carcase.tabbedpane.UnselecatbleTab;
import ru.cyneza.geo.gui.carcase.tabbedpane.abstracts.ClosableTab;
import ru.cyneza.geo.gui.carcase.tabbedpane.abstracts.TabPainter;
import ru.cyneza.geo.gui.style.Style;

public class JAlfaTab extends JPanel implements ChromeTab, ClosableTab, UnselecatbleTab {
	
	private static final int LEFT_OFFSET = 4;
	
	public JAlfaTab(Style style) {
		super();
		setStyle(style);
		setOpaque(false);
		
		// Placeholder text; setText replaces it.
		text = new JLabel("Тест!");
		text.setOpaque(false);
		text.setForeground(new Color(0xbebebe));
		text.setCursor(new Cursor(Cursor.HAND_CURSOR));
		text.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// The action runs only when JUtils accepts the release as landing on the label,
				// and only if one was set.
				if(JUtils.isMouseReleasedOnObject(e)) {
					if(action != null)
						action.run();
				}
			}
		});
		
		GroupLayout l = new GroupLayout(JAlfaTab.this);
		setLayout(l);
		// These insets push the label down 12 and in 15 from the left, which places it inside the
		// painted strip.
		setBorder(new EmptyBorder(12, 15, 0, 12));
		
		// The label may grow up to Short.MAX_VALUE wide, so it takes whatever horizontal space the
		// panel gets.
		l.setHorizontalGroup(l.createSequentialGroup().addComponent(text, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE));
		l.setVerticalGroup(l.createParallelGroup(GroupLayout.Alignment.CENTER)
				.addComponent(text, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE));
	}
	
	/**
	 * Returns the text label, because this tab has no separate icon component.
	 */
	public JLabel getIcon() {
		return text;
	}
	
	/**
	 * Icons are ignored; this tab shows only text.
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
	
	public void setAction(Runnable action) {
		this.action = action;
	}
	
	@Override
	public void addCloseListner(CloseListener closeListner) {
		closeListners.add(closeListner);
	}
	
	@Override
	public void setCloseVisible(boolean visible) {}
	
	/**
	 * Listeners are cleared after notification, so a second closeTab notifies nobody.
	 */
	public void closeTab() {
		fireCloseEvent();
		removeListners();
	}
	
	protected void removeListners() {
		closeListners.clear();
	}
	
	protected void fireCloseEvent() {
		// size() is re-read on each pass, so a listener added during notification is also called.
		for(int i = 0; i < closeListners.size(); i++) 
			closeListners.get(i).close(JAlfaTab.this);
	}
	
	public void setText(String text) {
		this.text.setText(text);
	}
	
	private ArrayList<CloseListener> closeListners = new ArrayList<CloseListener>();
	private Style style;
	
	private TabPainter tabPainter = new AlfaTabPainter(AlfaTabImageSet.getInstance()) {
		@Override
		public int getTabWidht(FontMetrics metrics, int maxWidth) {
			// Example: a preferred width of 90 gives 94; with maxWidth 80 the result is 80.
			return Math.min(maxWidth, getPreferredSize().width + LEFT_OFFSET);
		}
	};
	
	private JLabel text;
	private Runnable action;
}
