/*
 * JPA entity for a search history entry that also serves as a SearchItem in a list: it stores the
 * search text and an order index, renders through one shared cell renderer, and replays its search
 * when executed. All subclasses share one table through single-table inheritance. The history
 * manager is transient and must be set with setHistoryManager before execute or getCellRenderer,
 * both of which dereference it. execute notifies the manager, then builds a standard strategy from
 * the text and hands text and strategy to the invoker.
 */
package ru.cyneza.geo.models.search;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.awt.Component;
import java.awt.Font;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Transient;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.SWTSafeDefaultCellRenderer;
import ru.cyneza.geo.gui.components.search.SearchStrategyFactoryDesktop;
import ru.cyneza.geo.gui.components.search.items.SearchInvoker;
import ru.cyneza.geo.gui.components.search.items.SearchItem;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.SearchHistoryManager;
import ru.cyneza.geo.search.SearchType;
import ru.cyneza.geo.search.strategy.SearchStrategy;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class SearchHistoryCommand extends EntityBeanSeq implements SearchItem {

	private String text;

	private int orderIndex;

	@Transient
	protected SearchHistoryManager historyManager;

	public SearchHistoryCommand() {
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	@Override
	public String toString() {
		// Text "cafe" with index 3 on a base entry gives
		// ru.cyneza.geo.models.search.SearchHistoryCommand(cafe, 3).
		return String.format("%s(%s, %s)", this.getClass().getName(), text,
				orderIndex);
	}

	@Override
	public void execute(SearchInvoker invoker) {
		historyManager.searchFromHistory(this);
		SearchStrategy startegy = SearchStrategyFactoryDesktop
				.createStandartSearchStrategy(getText());
		// The advanced subclass overrides this, using its own fields and the plugin's worker
		// instead.
		invoker.newSearch(getText(), startegy);
	}

	private static class CellRenderer extends SWTSafeDefaultCellRenderer {
		/**
		 * One instance serves every history entry; each call sets border, colour and, when
		 * available, font again on the component the superclass returns.
		 */
		private static CellRenderer instance = new CellRenderer();

		public static CellRenderer getInstance() {
			return instance;
		}

		/**
		 * Looked up once, when the static instance is built on first use of the class.
		 */
		private Style style = (Style) Application.getBean("style");

		public Component getCellRendererComponent(JList list, String name,
			boolean isCurrent, int index, boolean isSelected,
			boolean cellHasFocus) {

			JLabel l = (JLabel) super.getListCellRendererComponent(list, name,
					index, isSelected, cellHasFocus);
			// Fixed left inset of 26 pixels on every row.
			l.setBorder(new EmptyBorder(0, 26, 0, 0));

			// the current history entry gets a style one step above the base font's
			Font font;
			// With no history font in the style, the superclass font is kept; otherwise a PLAIN
			// (0) base gives BOLD (1) for the current entry, and a BOLD (1) base gives 2, which is
			// ITALIC.
			if ((font = style.getAutoCompleterFont(SearchType.HISTORY)) != null)
				l.setFont(style.getFont(font.getStyle() + (isCurrent ? 1 : 0),
						font.getSize()));

			// The colour is asked for with false whatever the selection state.
			l.setForeground(style.getAutoCompleterColor(SearchType.HISTORY,
				false));

			return l;
		}
	};

	@Override
	public Component getCellRenderer(JList list, int index, boolean isSelected,
			boolean cellHasFocus) {
		// Uses getText as the label, so a subclass's overridden text, such as the advanced entry's
		// composed label, is what gets shown.
		return CellRenderer.getInstance().getCellRendererComponent(list,
				getText(), isCurrent(), index, isSelected, cellHasFocus);
	}

	protected boolean isCurrent() {
		return historyManager.isCurrentHistory(this);
	}

	@Override
	public String getName() {
		// Same text as the label, so an overridden getText also changes the item name.
		return getText();
	}

	public void setHistoryManager(SearchHistoryManager historyManager) {
		this.historyManager = historyManager;
	}
}
