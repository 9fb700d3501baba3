/*
 * Runs a list of child strategies in insertion order on the same text, concatenates their results,
 * and shares one optional limit across them.
 */
package ru.cyneza.geo.search.autocomplete;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.dao.DaoManager;

public class CompositeAutoCompleteListFill implements AutoCompleteListFillStrategy {

	/**
	 * Protected so that subclasses can append to it directly, as
	 * DesktopAutoCompleteListFillStandard does.
	 */
	protected List<AutoCompleteListFillStrategy> strategies;

	public CompositeAutoCompleteListFill() {
		strategies = new ArrayList<AutoCompleteListFillStrategy>();
	}

	public CompositeAutoCompleteListFill(AutoCompleteListFillStrategy strategy) {
		this();
		addStrategy(strategy);
	}

	public void addStrategy(AutoCompleteListFillStrategy fillStrategy) {
		strategies.add(fillStrategy);
	}

	@Override
	public List<?> fillList(String text, DaoManager daoManager) {
		return fillList(text, daoManager, 0);
	}

	/**
	 * A non-zero limit is a running budget: each eligible child gets what remains, and the loop
	 * stops once that reaches zero or below. A child that returns more than it was given pushes
	 * the total past limit; for example, limit 5 with children returning 3 and then 4 yields 7
	 * results.
	 */
	@Override
	public List<?> fillList(String text, DaoManager daoManager, int limit) {
		List<Object> result = new ArrayList<Object>();
		boolean isLimitEnabled = limit != 0;
		int currentLimit = limit;

		for (AutoCompleteListFillStrategy strategy : strategies) {
			if (strategy.getMinimalTextLength() <= text.length()) {
				List<?> fills = strategy.fillList(text, daoManager, isLimitEnabled ? currentLimit : 0);
				result.addAll(fills);
				if (isLimitEnabled) {
					currentLimit -= fills.size();
					if (currentLimit <= 0) {
						break;
					}
				}
			}
		}

		return result;
	}

	@Override
	public int getMinimalTextLength() {
		// Reports 2 regardless of its children, so an enclosing composite consults it only for
		// text of two or more characters.
		return RECOMENDED_MINIMAL_TEXT_LENGTH;
	}

}
