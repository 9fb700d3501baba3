/*
 * Default autocomplete chain that queries organizations, then tags, then streets, in registration
 * order, and concatenates their results.
 */
package ru.cyneza.geo.search.autocomplete;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.dao.DaoManager;

public class AutoCompleteListFillStandart extends CompositeAutoCompleteListFill implements AutoCompleteListFillStrategy {

	public AutoCompleteListFillStandart() {
		addStrategy(new AutoCompleteListFillOrganizations());
		addStrategy(new AutoCompleteListFillTags());
		addStrategy(new AutoCompleteListFillStreets());
	}

	@Override
	public List<?> fillList(String text, DaoManager daoManager) {
		return fillList(text, daoManager, 0);
	}

	@Override
	public List<?> fillList(String text, DaoManager daoManager, int limit) {
		List<Object> result = new ArrayList<Object>();
		boolean isLimitEnabled = limit != 0;
		int currentLimit = limit;

		for (AutoCompleteListFillStrategy strategy : strategies) {
			// Strategies whose minimal length exceeds the text length are skipped and use up none
			// of the budget.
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
		return RECOMENDED_MINIMAL_TEXT_LENGTH;
	}

}
