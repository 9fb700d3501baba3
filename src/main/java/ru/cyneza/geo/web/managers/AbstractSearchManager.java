/*
 * Base for search managers that answer autocomplete and search requests over organizations,
 * streets, buildings and tags through the DAOs in a DaoManagerServer. Autocomplete first turns the
 * request's town key into the town ids of a branch and sets them as filters on the building,
 * street and organization DAOs. It then fills a candidate list, drops duplicates, and wraps and
 * sorts the entries as autocomplete items. A search builds a strategy either from query text or
 * from an entity loaded by a SearchType ordinal and id, gives it the same town filter, executes it
 * and trims the organizations. prepareResponse then packs the result into a SearchResponse, and
 * subclasses render the card list through renderSearchResultInternal.
 */
package ru.cyneza.geo.web.managers;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.DaoManagerServer;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.playbill.WebTown;
import ru.cyneza.geo.search.SearchType;
import ru.cyneza.geo.search.SearchUtils;
import ru.cyneza.geo.search.autocomplete.AutoCompleteListFillStandart;
import ru.cyneza.geo.search.autocomplete.AutoCompleteListFillStrategy;
import ru.cyneza.geo.search.strategy.SearchResult;
import ru.cyneza.geo.search.strategy.SearchStrategy;
import ru.cyneza.geo.search.strategy.StandartSearchStrategy;
import ru.cyneza.geo.services.utils.SearchAutocompleteResponse;
import ru.cyneza.geo.spatial.GeoObjectIndexElement;
import ru.cyneza.geo.spatial.SpatialContainer;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.geo.web.managers.utils.SearchAutocompleteItem;
import ru.cyneza.geo.web.search.RawSearchResult;
import ru.cyneza.geo.web.search.SearchElement;
import ru.cyneza.geo.web.search.SearchObject;
import ru.cyneza.geo.web.utils.RenderedCardList;

@Deprecated
public abstract class AbstractSearchManager implements ISearchManager {
	/**
	 * getClass() is used, so entries are logged under the concrete subclass's name.
	 */
	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Passed to the autocomplete fill strategy as its limit.
	 */
	private static final int AUTOCOMPLETE_LIMIT = 100;
	/**
	 * Passed to SearchUtils.cutAndSortOrganizations after each strategy runs, so the response
	 * count uses the trimmed list.
	 */
	private static final int SEARCH_LIMIT = 100;

	private final DaoManagerServer daoManager;
	private final SpatialContainer spatialContainer;

	public AbstractSearchManager(DaoManagerServer daoManager, SpatialContainer spatialContainer) {
		this.daoManager = daoManager;
		this.spatialContainer = spatialContainer;
	}

	/**
	 * Subclasses turn a SearchResult into rendered cards. renderSearchResult also calls this with
	 * an empty SearchResult when there is nothing to show.
	 */
	protected abstract RenderedCardList renderSearchResultInternal(SearchResult searchResult);

	@Override
	public SearchAutocompleteResponse autocomplete(String query, long requestId, SearchOptions options) {
		logger.debug("Autocomplete: [{}], {}", query, options);
		// This must run before fillList so the DAO queries are narrowed. A null town key sets no
		// filter, and an unknown key throws IllegalArgumentException.
		applyFilter(findTownFilter(options.getTownContext()));
		AutoCompleteListFillStrategy strategy = new AutoCompleteListFillStandart();
		// The HashSet drops entries that are equal by equals/hashCode but also loses the fill
		// order. createSearchAutocompleteItems sorts the list again afterwards.
		List<Object> result = Lists.newArrayList(Sets.newHashSet(
				strategy.fillList(query, daoManager, AUTOCOMPLETE_LIMIT)));
		List<SearchAutocompleteItem> items = createSearchAutocompleteItems(result, options);
		logger.debug("Autocomplete: [{}], items size: {}", query, items.size());
		return new SearchAutocompleteResponse(items, requestId);
	}

	/**
	 * Items are ordered first by SearchType declaration order, then by name. For example, two
	 * items of the same type named "Bcd" and "Abc" come out as "Abc", "Bcd".
	 */
	private List<SearchAutocompleteItem> createSearchAutocompleteItems(List<Object> searchResult,
			SearchOptions options) {
		RawSearchResult rawSearchResult = new RawSearchResult(searchResult, options);
		List<SearchAutocompleteItem> items = new SearchAutocompleteItemsFactory(rawSearchResult).createItems();
		Comparator<SearchAutocompleteItem> comparator = new Comparator<SearchAutocompleteItem>() {
			@Override
			public int compare(SearchAutocompleteItem o1, SearchAutocompleteItem o2) {
				// getSearchType holds an ordinal, so an id outside SearchType.values() throws
				// ArrayIndexOutOfBoundsException here.
				int res = SearchType.values()[o1.getSearchType()].compareTo(SearchType.values()[o2.getSearchType()]);
				if (res != 0) {
					return res;
				}
				return o1.getName().compareTo(o2.getName());
			}
		};
		Collections.sort(items, comparator);
		return items;
	}

	@Override
	public SearchResponse search(String queryString, SearchOptions options) {
		// init must receive the query before searchByStrategy executes the strategy.
		StandartSearchStrategy strategy = new StandartSearchStrategy(daoManager);
		strategy.init(queryString);
		SearchResult searchResult = searchByStrategy(strategy, options);
		return prepareResponse(searchResult, options);
	}

	@Override
	public SearchResponse searchByTag(long tagId, SearchOptions options) {
		return searchByCommand(SearchType.TAG.ordinal(), tagId, options);
	}

	@Override
	public SearchResult searchByCommandGetSearchResult(int searchTypeId, long searchObjectId, SearchOptions options) {
		// searchTypeId is a SearchType ordinal. A value out of range throws
		// ArrayIndexOutOfBoundsException.
		SearchType type = SearchType.values()[searchTypeId];

		SearchObjectToClassConverter converter = new SearchObjectToClassConverter();
		// The visitor records which entity class the type stands for, so the loader below knows
		// what to fetch by id.
		new SearchObject(type, searchObjectId).accept(converter);

		Object object = daoManager.getGenericDao()
				.findById(converter.getSearchObjectClass(), searchObjectId);

		SearchElement searchElement = new SearchElement();
		searchElement.init(object);

		// The strategy is chosen by the runtime type of the loaded entity, through
		// SearchStrategyFactory's visit overloads.
		SearchStrategy strategy = new SearchStrategyFactory(daoManager, searchElement).createStrategy();
		return searchByStrategy(strategy, options);
	}

	@Override
	public SearchResponse searchByCommand(int searchTypeId, long searchObjectId, SearchOptions options) {
		SearchResult searchResult = searchByCommandGetSearchResult(searchTypeId, searchObjectId, options);
		return prepareResponse(searchResult, options);
	}

	private SearchResult searchByStrategy(SearchStrategy strategy, SearchOptions options) {
		// The town filter has to be set on the strategy before execute so the query itself is
		// narrowed.
		applyTownFilter(strategy, options.getTownContext());
		SearchResult result = strategy.execute();
		applyRadiusFilter(options, result);
		result.setOrganizations(SearchUtils.cutAndSortOrganizations(result.getOrganizations(), SEARCH_LIMIT));
		return result;
	}

	@SuppressWarnings("unused")
	private boolean checkOrganizationInCircle(Organization org, SearchOptions options) {
		Building building = org.getBuilding();
		if (building == null) {
			return false;
		}
		return checkGeoobjectInCircle(options, building.getId());
	}

	/**
	 * A geoobject that is missing from the spatial index counts as outside. Otherwise the distance
	 * is measured from its centroid to the radius center and the bound is inclusive: with a radius
	 * of 500 and a distance of exactly 500, the result is true.
	 */
	private boolean checkGeoobjectInCircle(SearchOptions options, Long goId) {
		GeoObjectIndexElement element = spatialContainer.geoobjectById(goId);
		if (element == null) {
			return false;
		}
		Coordinate coordinate = element.getGeometry().getCentroid().getCoordinate();
		double distance = GisUtils.getDistance(coordinate.x, coordinate.y, options.getRadiusCenter().getX(),
				options.getRadiusCenter().getY());
		return Double.compare(distance, options.getRadiusRadius()) <= 0;
	}

	private void applyRadiusFilter(SearchOptions options, SearchResult searchResult) {
		throw new UnsupportedOperationException();
	}

	/**
	 * A null key leaves the strategy's filter as it was. The long[] is boxed into a List<Long> for
	 * setTownsFilter.
	 */
	private void applyTownFilter(SearchStrategy strategy, String webTownKey) {
		long[] townsFilter = findTownFilter(webTownKey);
		if (townsFilter == null) {
			return;
		}
		strategy.setTownsFilter(Arrays.asList(ArrayUtils.toObject(townsFilter)));
	}

	/**
	 * A null result yields only an empty rendered card list with no possibilities and a count of
	 * 0. WORD results are rendered directly. STREET and BUILDING results need a geoobject id,
	 * otherwise a warning is logged and empty cards are returned. Any other type throws.
	 */
	private SearchResponse prepareResponse(SearchResult sr, SearchOptions options) {
		SearchResponse response = new SearchResponse();
		if (sr == null) {
			response.setCardList(dummySearchResultContent());
			return response;
		}
		List<Object> poss = sr.getPossibilitys();
		List<SearchAutocompleteItem> clientPossibilitys = createSearchAutocompleteItems(poss, options);
		response.setPossibilitys(clientPossibilitys);
		// Counts the organizations after the SEARCH_LIMIT cut, so it never exceeds that limit.
		response.setResultCount(sr.getOrganizations().size());
		if (sr.getType().equals(SearchResult.SearchType.WORD)) {
			response.setCardList(renderSearchResult(sr));
		} else {
			Long geoObjectId = sr.getGeoObjectId();
			if (geoObjectId == null) {
				logger.warn("Null geoobjectId in search. Type: {}", sr.getType());
				response.setCardList(dummySearchResultContent());
			} else if (sr.getType().equals(SearchResult.SearchType.STREET)) {
				response.getFlyToGeoObjectResponse().setEnvelopeHalf(1);
				response.setCardList(renderSearchResult(sr));
			} else if (sr.getType().equals(SearchResult.SearchType.BUILDING)) {
				response.setCardList(renderSearchResult(sr));
			} else {
				throw new UnsupportedOperationException("Search type not supported " + sr.getType());
			}
		}
		return response;
	}

	/**
	 * Renders an empty SearchResult, so the response still carries card content when there is
	 * nothing to show.
	 */
	private RenderedCardList dummySearchResultContent() {
		return renderSearchResult(new SearchResult());
	}

	@SuppressWarnings("unused")
	private void applyFilter0(List<Object> searchResult, long[] townContext) {
		if (townContext == null) {
			return;
		}
		// Walking backwards keeps remove(i) from shifting entries that have not been visited yet.
		// Entries that are not Organization are always kept.
		for (int i = searchResult.size() - 1; i >= 0; i--) {
			Object object = searchResult.get(i);
			if (object instanceof Organization) {
				Organization org = (Organization) object;
				if (needExclude(townContext, org)) {
					searchResult.remove(i);
				}
			}
		}
	}

	@SuppressWarnings("unused")
	private void applyFilter0(SearchResult sr, long[] townContext) {
		if (townContext == null) {
			return;
		}
		// Iterates backwards for the same reason, removing from the live organization list in
		// place.
		for (int i = sr.getOrganizations().size() - 1; i >= 0; i--) {
			Organization org = sr.getOrganizations().get(i);
			if (needExclude(townContext, org)) {
				sr.getOrganizations().remove(i);
			}
		}
	}

	/**
	 * An organization with no building, no town or no town id is kept (false). Otherwise it is
	 * excluded unless its town id is in the array: with {3, 7}, town 7 is kept and town 5 is
	 * excluded.
	 */
	private boolean needExclude(long[] townContext, Organization org) {
		if (org.getBuilding() != null)
			if (org.getBuilding().getTown() != null)
				if (org.getBuilding().getTown().getId() != null) {
					long townId = org.getBuilding().getTown().getId();
					for (long filtred : townContext) {
						if (townId == filtred)
							return false;
					}
					return true;
				}
		return false;
	}

	protected RenderedCardList renderSearchResult(SearchResult searchResult) {
		return renderSearchResultInternal(searchResult);
	}

	/**
	 * Returns null for a null key and throws if no WebTown has that key. Otherwise the first
	 * match's town is taken as a branch's main town and the ids of all that branch's towns are
	 * returned. For example, a branch with towns 3 and 7 gives {3, 7}.
	 */
	private long[] findTownFilter(String key) {
		if (key == null) {
			return null;
		}
		List<WebTown> wtowns = daoManager.getGenericDao()
				.findAllByProperty(WebTown.class, "key", key);

		if (wtowns.isEmpty()) {
			throw new IllegalArgumentException(String.format("WebTown with key [%s] not found", key));
		}
		RSBranch rsBranch = daoManager.getRsBranchDao().findByMainTown(wtowns.get(0).getTown().getId());

		long[] filter = new long[rsBranch.getTowns().size()];
		for (int i = 0; i < rsBranch.getTowns().size(); i++) {
			filter[i] = rsBranch.getTowns().get(i).getId();
		}
		return filter;
	}

	/**
	 * Buildings and streets receive the raw array, while the organization DAO receives the same
	 * ids boxed into a list.
	 */
	private void applyFilter(long[] townFilter) {
		if (townFilter == null) {
			return;
		}
		daoManager.getBuildingDao().setFilterByTowns(townFilter);
		daoManager.getStreetDao().setFilterByTowns(townFilter);
		ArrayList<Long> tf = new ArrayList<>(townFilter.length);
		for (int i = 0; i < townFilter.length; i++) {
			tf.add(townFilter[i]);
		}
		daoManager.getOrganizationDao().setTownsFilter(tf);
	}

	protected DaoManagerServer getDaoManager() {
		return daoManager;
	}

	protected SpatialContainer getSpatialContainer() {
		return spatialContainer;
	}
}
