/*
 * Free-text search over organizations, streets and buildings. Execute rejects text shorter than
 * three characters with a message. Otherwise it runs doSearch, and when that finds nothing for
 * Latin-only text, it converts the text to Russian and runs once more. doSearch queries sources in
 * turn, sharing a somethingFound flag that decides whether a later hit becomes the main target or
 * only an alternative. It configures the organization DAO for the search and restores its limit,
 * archive and parent flags at the end.
 */
package ru.cyneza.geo.search.strategy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.BuildingDao;
import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.dao.OrganizationDao;
import ru.cyneza.geo.dao.StreetDao;
import ru.cyneza.geo.dao.filters.BranchFilter;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.utils.StringToGeoObjectHelper;
import ru.cyneza.geo.models.utils.StringToGeoObjectHelper.ParseResult;
import ru.cyneza.geo.search.strategy.SearchResult.SearchType;
import ru.cyneza.utils.DaoHelper;
import ru.cyneza.utils.I18NUtils;

public class StandartSearchStrategy extends SearchStrategy {

    private static final Logger logger = LoggerFactory.getLogger(StandartSearchStrategy.class);

    private String inputText;
    /**
     * Null means no branch filter. It is applied only when the organization DAO implements
     * BranchFilter.
     */
    private Long branchFilter = null;
    private boolean onlyParent = false;

    public StandartSearchStrategy(DaoManager daoManager) {
        super(daoManager);
    }

    @Override
    public SearchResult execute() {
        // Example: null or "ab" returns a WORD result with a message and runs no query.
        if (inputText == null || inputText.length() < 3) {
            return emptySearch();
        } 
        else {
            SearchResult defaultSearch = doSearch();
            // nothing found for Latin-only input: retry with the text converted to Russian
            if (defaultSearch.isEmpty() && I18NUtils.onlyEnglish(inputText)) {
                // Overwrites inputText, so getInputText afterwards returns the converted text.
                inputText = I18NUtils.toRussian(inputText);
                return doSearch();
            } else {
                return defaultSearch;
            }
        }
    }

    /**
     * Has no organizations or alternatives, so isEmpty is true for it.
     */
    private SearchResult emptySearch() {
        SearchResult result = new SearchResult();
        result.setType(SearchType.WORD);
        result.setResultMessage("Ничего не найденно, уточните Ваш запрос");
        return result;
    }

    private SearchResult doSearch() {
        logger.info("Start search text:{}", inputText);

        SearchResult result = new SearchResult();
        result.setType(SearchType.WORD);
        Set<Organization> resultSet = new HashSet<Organization>();
        Set<Object> possSet = new HashSet<Object>();

        OrganizationDao organizationDao = getDaoManager().getOrganizationDao();
        // Saves the DAO's previous settings so they can be restored once the lookups are done.
        int oldOrgLimit = organizationDao.getResultLimit();
        boolean oldOnlyParent = organizationDao.isOnlyParent();
        boolean oldArchive = organizationDao.isOnlyNotArchive();

        organizationDao.setOnlyNotArchive(true);
        organizationDao.setTownsFilter(getTownsFilter());
        organizationDao.setOnlyParent(onlyParent);
        if (organizationDao instanceof BranchFilter) {
            ((BranchFilter) organizationDao).setBranchFilter(branchFilter);
        }
        organizationDao.setResultLimit(getLimit());

        ParseResult parsed = StringToGeoObjectHelper.parse(inputText);
        // The parsed street is cleaned and stripped of stop words, while the parsed building is
        // passed as is.
        resultSet.addAll(organizationDao.findByKeywordsRootAndPosition(parsed.getKeywords().toArray(new String[0]), StringToGeoObjectHelper.removeGeoStopWords(StringToGeoObjectHelper.clean(parsed.getStreet())), parsed.getBuilding()));

        boolean somethingFound = resultSet.size() > 0;
        boolean byAddress = parsed.getStreet() != null;
        if (somethingFound && byAddress) {
            // Any one match supplies the target id; because the set is a HashSet, which one is not
            // fixed.
            Organization organization = resultSet.iterator().next();
            if (parsed.getBuilding() != null) {
                result.setType(SearchType.BUILDING);
                result.setGeoObjectId(organization.getBuildingId());
            } else {
                result.setType(SearchType.STREET);
                result.setGeoObjectId(organization.getBuilding().getStreet().getId());
            }
        }

        // Merges four text lookups into one list; duplicates collapse once the list is added to a
        // set.
        List<Organization> middleResult = new ArrayList<Organization>(organizationDao.findByNameRoot(inputText));
        middleResult.addAll(organizationDao.findByKeywordRoot(inputText));
        middleResult.addAll(organizationDao.findByNameStartWith(inputText));
        middleResult.addAll(organizationDao.findByContactValue(inputText));
        if (middleResult.size() > 0) {
            // When an address match has already fixed the target, these hits become alternatives
            // rather than results.
            if (somethingFound && byAddress) {
                possSet.addAll(middleResult);
            } else {
                resultSet.addAll(middleResult);
            }
            somethingFound = true;
        }

        StreetDao streetDao = getDaoManager().getStreetDao();
        streetDao.setFilterByTowns(DaoHelper.toLittleLong(getTownsFilter()));
        streetDao.setResultLimit(getLimit());
        List<Street> streets = streetDao.findByName(inputText);
        if (streets.size() > 0) {
            // Example: with nothing found earlier, one street becomes the STREET target and is not
            // listed as an alternative. Two streets are listed as alternatives only, and the type
            // stays WORD.
            if (!somethingFound && streets.size() == 1) {
                result.setType(SearchType.STREET);
                result.setGeoObjectId(streets.get(0).getId());
            }
            if (somethingFound || streets.size() > 1) {
                possSet.addAll(streets);
            }
            somethingFound = true;
        }
        // Buildings are looked up only when no street matched the text.
        if (streets.size() == 0) {
            BuildingDao buildingDao = getDaoManager().getBuildingDao();
            buildingDao.setFilterByTowns(DaoHelper.toLittleLong(getTownsFilter()));
            buildingDao.setResultLimit(getLimit());
            List<Building> buildings = buildingDao.findByAddressExact(inputText);
            List<Building> buildingsStartWith = buildingDao.findByAddress(inputText);
            // An exact match is used only when there is exactly one. With 0 or 3 exact matches,
            // the prefix matches are used instead.
            if (buildings.size() != 1) {
                buildings = buildingsStartWith;
            }
            if (buildings.size() > 0) {
                // A single building with nothing found earlier becomes the BUILDING target, and
                // its organizations become the results.
                if (!somethingFound && buildings.size() == 1) {
                    Building building = buildings.get(0);
                    result.setType(SearchType.BUILDING);
                    result.setGeoObjectId(building.getId());
                    resultSet.addAll(organizationDao.findByBuilding(building));
                }
                // Alternatives always come from the prefix list, even when the single exact match
                // was chosen.
                if (somethingFound || buildingsStartWith.size() > 1) {
                    possSet.addAll(buildingsStartWith);
                }
                somethingFound = true;
            }
        }

        organizationDao.setResultLimit(oldOrgLimit);
        organizationDao.setOnlyNotArchive(oldArchive);
        organizationDao.setOnlyParent(oldOnlyParent);

        result.getOrganizations().addAll(resultSet);
        result.getPossibilitys().addAll(possSet);

        // A WORD result holding one organization is shown as that organization's building; if it
        // has no building, the failure is logged and the type stays WORD.
        if (result.getType() == SearchType.WORD && result.getOrganizations().size() == 1) {
            Organization org = result.getOrganizations().get(0);
            Long buildingId = org.getBuildingId();
            if (buildingId != null) {
                result.setType(SearchType.BUILDING);
                result.setGeoObjectId(buildingId);
            } else {
                logger.error("Organization {} doesnt contain building", org);
            }
        }

        logger.info("End search");
        return result;
    }

    public void init(String inputText) {
        this.inputText = inputText;
    }

    public String getInputText() {
        return inputText;
    }

    public void setBranchFilter(Long branchFilter) {
        this.branchFilter = branchFilter;
    }

    public void setOnlyParent(boolean onlyParent) {
        this.onlyParent = onlyParent;
    }

}
