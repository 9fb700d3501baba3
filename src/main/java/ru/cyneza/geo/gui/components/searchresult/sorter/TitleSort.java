/*
 * Picks an insertion index by comparing titles from the front of the list, ascending or descending
 * as the asc flag says.
 */
package ru.cyneza.geo.gui.components.searchresult.sorter;

import java.util.List;

import ru.cyneza.geo.gui.components.searchresult.JResultCard;

public class TitleSort<T extends JResultCard> implements Sorter<T> {
	
	private boolean asc;

	public TitleSort(boolean asc) {
		super();
		this.asc = asc;
	}

	@Override
	public int insertCard(T card, List<T> cards) {
		for (int i = 0; i < cards.size(); i++) {
			T candidate = cards.get(i);
			int compared = candidate.getTitle().compareTo(card.getTitle());
			// Equal titles never stop the scan, so ties go after the existing cards. For example,
			// ascending "B" into [A, B, C] returns 2.
			if (asc && compared > 0) {
				return i;
			} else if (!asc && compared < 0) {
				return i;
			}
		}
		return cards.size();
	}

}
