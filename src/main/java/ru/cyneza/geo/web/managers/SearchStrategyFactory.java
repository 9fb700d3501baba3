/*
 * Picks a SearchStrategy for a loaded search element by double dispatch. createStrategy makes the
 * element call back the visit overload for its runtime type. That overload delegates to the
 * matching static factory in ru.cyneza.geo.search.strategy: organizations get
 * createFakeSearchStrategy, streets and buildings their own strategies, and tags are passed by id
 * only. The result stays null if no visit runs.
 */
package ru.cyneza.geo.web.managers;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.search.strategy.SearchStrategy;
import ru.cyneza.geo.web.search.SearchElement;
import ru.cyneza.geo.web.search.SearchElementVisitor;

public class SearchStrategyFactory implements SearchElementVisitor {
	private SearchStrategy strategy;
	private DaoManager daoManager;
	private final SearchElement searchElement;

	public SearchStrategyFactory(DaoManager daoManager, SearchElement searchElement) {
		this.daoManager = daoManager;
		this.searchElement = searchElement;
	}

	public SearchStrategy createStrategy() {
		searchElement.accept(this);
		return strategy;
	}

	@Override
	public void visit(Organization organization) {
		strategy = ru.cyneza.geo.search.strategy.SearchStrategyFactory.createFakeSearchStrategy(organization, daoManager);
	}

	@Override
	public void visit(Street street) {
		strategy = ru.cyneza.geo.search.strategy.SearchStrategyFactory.createStreetSearchStrategy(street, daoManager);
	}

	@Override
	public void visit(Building building) {
		strategy = ru.cyneza.geo.search.strategy.SearchStrategyFactory.createBuildingSearchStrategy(building, daoManager);
	}

	@Override
	public void visit(Tag tag) {
		strategy = ru.cyneza.geo.search.strategy.SearchStrategyFactory.createTagSearchStrategy(tag.getId(), daoManager);
	}
}
