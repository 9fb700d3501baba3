/*
 * Runs a search from separate organization name, street, building number and phone fields, which
 * init stores for execute to read. Execute first normalizes the phone and street. With no name and
 * no usable phone, it searches by place only. Street plus number takes the first matching building
 * and its organizations. Street alone takes the first matching street as the target and keeps the
 * rest as alternatives. Otherwise all four fields go to the organization DAO's advanced query. A
 * result holding exactly one organization is always turned into a BUILDING focused on that
 * organization's building.
 */
package ru.cyneza.geo.search.strategy;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.utils.StringToGeoObjectHelper;
import ru.cyneza.geo.search.strategy.SearchResult.SearchType;

public class AdvancedSearchStrategy extends SearchStrategy {

    private static final Logger logger = LoggerFactory.getLogger(AdvancedSearchStrategy.class);

    private String street;
    private String buildingNumber;
    private String name;
    private String phoneNumber;

    public AdvancedSearchStrategy(DaoManager daoManager) {
        super(daoManager);
    }

    /**
     * Must be called before execute. Values are stored as given; execute overwrites the phone and
     * street fields with their cleaned forms, so a second execute cleans them again.
     */
    public void init(String name, String street, String buildingNumber, String phoneNumber) {
        this.name = name;
        this.street = street;
        this.buildingNumber = buildingNumber;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public SearchResult execute() {

        logger.info("Start advanced search");

        SearchResult result = new SearchResult();
        result.setType(SearchType.WORD);

        phoneNumber = StringToGeoObjectHelper.cleanWithBlank(phoneNumber);
        street = StringToGeoObjectHelper.removeGeoStopWords(StringToGeoObjectHelper.clean(street));

        // A phone shorter than two characters after cleaning counts as absent. With a blank name,
        // phone "5" leads to a place-only search, while "55" leads to the advanced organization
        // query.
        boolean isOnlyGeoSearch = StringUtils.isBlank(name) && (StringUtils.isBlank(phoneNumber) || phoneNumber.length() < 2);
        if (isOnlyGeoSearch) {
            if (!StringUtils.isBlank(street) && !StringUtils.isBlank(buildingNumber)) {
                Building building = null;
                List<Building> buildings = getDaoManager().getBuildingDao().findAllByStreetAndNumber(street, buildingNumber);
                // Only the first matching building is used, and any others are dropped.
                if (buildings.size() > 0) {
                    building = buildings.get(0);
                }
                if (building != null) {
                    result.getOrganizations().addAll(getDaoManager().getOrganizationDao().findByBuilding(building));
                    result.setType(SearchType.BUILDING);
                    result.setGeoObjectId(building.getId());
                }
            } else if (!StringUtils.isBlank(street)) {
                List<Street> streets = getDaoManager().getStreetDao().findByName(StringToGeoObjectHelper.removeGeoStopWords(StringToGeoObjectHelper.clean(street)));
                if (streets.size() > 0) {
                    result.setType(SearchType.STREET);
                    result.setGeoObjectId(streets.get(0).getId());
                }
                // Starts at index 1 because the first street already became the target id.
                for (int i = 1; i < streets.size(); i++) {
                    result.getPossibilitys().add(streets.get(i));
                }
            }
        } else {
            result.getOrganizations().addAll(getDaoManager().getOrganizationDao().findAdvanced(street, buildingNumber, name, phoneNumber));
        }

        // Applies after every branch. When the building branch found exactly one organization, the
        // building id set above is replaced by that organization's own building id.
        if (result.getOrganizations().size() == 1) {
            result.setType(SearchType.BUILDING);
            result.setGeoObjectId(result.getOrganizations().get(0).getBuildingId());
        }

        logger.info("End advanced search, result: {}", result.getOrganizations().size());

        return result;
    }

}
