/*
 * Turns the entries of a RawSearchResult into autocomplete items by visiting them. The raw result
 * dispatches each entry to the visit overload for its type, together with its index. Each overload
 * appends one item holding that index, a display name, the SearchType ordinal and the entity id.
 * Organizations show their abstract organization's full name, streets and buildings a name that
 * includes the town, and tags their plain name. Items are appended in visit order, and sorting is
 * left to the caller.
 */
package ru.cyneza.geo.web.managers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.search.SearchType;
import ru.cyneza.geo.web.managers.utils.SearchAutocompleteItem;
import ru.cyneza.geo.web.search.RawSearchResult;
import ru.cyneza.geo.web.search.RawSearchResultVisitor;

@Deprecated
public class SearchAutocompleteItemsFactory {
	private final RawSearchResult rawSearchResult;

	public SearchAutocompleteItemsFactory(RawSearchResult rawSearchResult) {
		this.rawSearchResult = rawSearchResult;
	}

	/**
	 * The list is presized to the raw entry count. The target has to be set before accept, since
	 * every visit adds to it.
	 */
	public List<SearchAutocompleteItem> createItems() {
		List<SearchAutocompleteItem> result = new ArrayList<>(rawSearchResult.getSearchResult().size());
		AutocompleteItemsVisitor visitor = new AutocompleteItemsVisitor();
		visitor.setTarget(result);
		rawSearchResult.accept(visitor);
		return result;
	}

	/**
	 * Writes into whatever collection setTarget supplied. Without a target, the first visit fails
	 * with a NullPointerException.
	 */
	protected class AutocompleteItemsVisitor implements RawSearchResultVisitor, Serializable {
		private static final long serialVersionUID = 1L;

		private Collection<SearchAutocompleteItem> target;

		@Override
		public void visit(Organization organization, int index) {
			target.add(new SearchAutocompleteItem(
					index, // autocomplete item id
					organization.getAbstractOrganization().getFullName(),
					SearchType.ORGANIZATION.ordinal(),
					organization.getId() // search object id
					));
		}

		@Override
		public void visit(Street street, int index) {
			target.add(new SearchAutocompleteItem(
					index, // autocomplete item id
					street.getFullNameWithTown(),
					SearchType.STREET.ordinal(),
					street.getId() // search object id
					));
		}

		@Override
		public void visit(Building building, int index) {
			target.add(new SearchAutocompleteItem(
					index, // autocomplete item id
					building.getAddressWithTown(),
					SearchType.BUILDING.ordinal(),
					building.getId() // search object id
					));
		}

		@Override
		public void visit(Tag tag, int index) {
			target.add(new SearchAutocompleteItem(
					index, // autocomplete item id
					tag.getName(),
					SearchType.TAG.ordinal(),
					tag.getId() // search object id
					));
		}

		public void setTarget(Collection<SearchAutocompleteItem> target) {
			this.target = target;
		}

		public Collection<SearchAutocompleteItem> getTarget() {
			return target;
		}
	}
}
