package ru.cyneza.geo.gui.carcase.tabbedpane;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

import ru.cyneza.geo.gui.carcase.tabbedpane.abstracts.TabPainter;

/**
 * Вкладки в стиле браузера: фон и ширину каждой вкладки задаёт её компонент ({@link ChromeTab})
 * через свой {@link TabPainter}; рамки и фокус не рисуются, соседние вкладки перекрываются.
 */
public class ChromeTabbedPaneUI extends BasicTabbedPaneUI {

	/**
	 * How far a tab's corners reach over its neighbours on each side.
	 */
	private static final int OVERHEAD_SIZE = 6;

	private static final int FIRST_OFFSET = 0;

	/**
	 * The default is 0, so tab 0 gets the "last" images until this is set.
	 */
	private int lastTabIndex;

	/**
	 * The tab selected before the current one; it is painted with the "last" images.
	 */
	public void setLastTabIndex(int lastTabIndex) {
		this.lastTabIndex = lastTabIndex;
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		// With zero insets, the tab painter controls the whole tab rectangle.
		tabInsets = new Insets(0, 0, 0, 0);
		selectedTabPadInsets = new Insets(0, 0, 0, 0);
		// The strip is inset by OVERHEAD_SIZE at both ends, leaving room for the corners of the
		// first and last tabs.
		tabAreaInsets = new Insets(0, OVERHEAD_SIZE, 0, OVERHEAD_SIZE);
		contentBorderInsets = new Insets(0, 0, 0, 0);
	}

	private ChromeTab getChromeTab(int tabIndex) {
		Component component = tabPane.getTabComponentAt(tabIndex);
		// Tabs whose component is not a ChromeTab fall back to the basic width and painting.
		return component instanceof ChromeTab ? (ChromeTab) component : null;
	}

	@Override
	protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
		ChromeTab tab = getChromeTab(tabIndex);
		if (tab == null) {
			return super.calculateTabWidth(tabPlacement, tabIndex, metrics);
		}
		// Tabs share the strip width; each may take at most an equal part of it.
		int count = Math.max(1, tabPane.getTabCount());
		// For a 612px pane with 6 tabs, the share is (612 - 12) / 6 = 100. On a narrow pane it
		// never drops below 24. The max(1, …) above avoids division by zero when there are no
		// tabs.
		int maxWidth = Math.max(OVERHEAD_SIZE * 4, (tabPane.getWidth() - tabAreaInsets.left - tabAreaInsets.right) / count);
		return tab.getTabPainter().getTabWidht(metrics, maxWidth);
	}

	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		ChromeTab tab = getChromeTab(tabIndex);
		if (tab == null) {
			super.paintTabBackground(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
			return;
		}
		tab.getTabPainter().paintTabBackground(g, x, y, w, h, FIRST_OFFSET, OVERHEAD_SIZE, isSelected,
				tabIndex == lastTabIndex, tab);
	}

	/**
	 * The body is empty, so no tab border is drawn.
	 */
	@Override
	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
	}

	@Override
	protected void paintFocusIndicator(Graphics g, int tabPlacement, java.awt.Rectangle[] rects, int tabIndex,
			java.awt.Rectangle iconRect, java.awt.Rectangle textRect, boolean isSelected) {
	}

	@Override
	protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
	}

	/**
	 * Every tab keeps its place in one row, whichever is selected.
	 */
	@Override
	protected boolean shouldRotateTabRuns(int tabPlacement) {
		return false;
	}
}
