/*
 * Decides which row ids belong to one branch's assembly and collects them in a new Constraints.
 * build first warms the caches, then adds the towns with their region and country, then every
 * building, street, district and area in those towns, then each non-archived organization with its
 * building, worktimes and keywords, and finally the transport routes, their paths and stations.
 * All geo ids share constraints.geoobjects, and the add helpers check that set before recursing,
 * so a town already recorded is not queried again.
 */
package ru.cyneza.geo.assembler.copiers.descriptor;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.assembler.copiers.cache.CacheProvider;
import ru.cyneza.geo.assembler.utils.AssemblerConst;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.geoobject.District;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.routing2.StationOnRoutePath;
import ru.cyneza.geo.models.routing2.TransportRoute;
import ru.cyneza.geo.models.routing2.TransportRoutePath;

public class ConstraintsBuilder {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConstraintsBuilder.class);

    /**
     * Selects organizations, not abstract ones, where both the organization and its parent are
     * unarchived, and fetch-joins building, street, district and town so that addBuilding can walk
     * them.
     */
    private static final String HQL_ORGANIZATION_SELECTOR_V2 = "select o from AbstractOrganization ao inner join ao.organizations o " +
                                            "left join fetch o.building bd " +
                                            "left join fetch bd.street " +
                                            "left join fetch bd.district " +
                                            "left join fetch bd.town " +
                                            "where ao.rsBranch is not null and ao.rsBranch.id = :branch and o.archive = false and ao.archive = false";

    /**
     * Uses positional parameter 1, which addTown binds with setParameter(1, townId).
     */
    private static final String HQL_TOWN_SELECTOR = " from Town t " +
            "left join fetch t.region r " +
            "left join fetch r.country " +
            " where t.id = ?";

    /**
     * The :towns collection parameter is bound by setTowns; addGeoObject keeps only the ids of the
     * results.
     */
    private static final String HQL_BUILDING_SELECTOR = " from Building b " +
            "left join fetch b.geoobjectType " +
            " where b.town.id in (:towns)";

    private static final String HQL_STREET_SELECTOR = " from Street s " +
            "left join fetch s.geoobjectType " +
            " left join fetch s.type" +
            " where s.town.id in (:towns)";

    private static final String HQL_DISTRICT_SELECTOR = " from District d " +
            "left join fetch d.geoobjectType " +
            " where d.town.id in (:towns)";

    private static final String HQL_AREA_SELECTOR = " from Area a " +
            " where a.town.id in (:towns)";

    /**
     * Fetch-joins paths for the loop over route.getPaths() in build; stations are not fetch-joined
     * here.
     */
    private static final String HQL_TRANSPORT_ROUTE = " from TransportRoute r " +
            "left join fetch r.paths " +
            " left join fetch r.transportType " +
            " where r.town.id in (:towns)";

    /**
     * subTowns must be non-null, and neither it nor mainTown may contain null, or mergeTowns
     * throws. A positive ASSEMBLY_PERCENT limits how far through the organization list processing
     * goes.
     */
    public Constraints build(Long branchId, Long mainTown, Collection<Long> subTowns, EntityManager entityManager) {

        LOGGER.info("Cache warming");

        // Building the provider reads the keyword, tag and workday tables in full before any
        // branch filtering is applied.
        CacheProvider cacheProvider = new CacheProvider(entityManager);

        Constraints constraints = new Constraints();

        Set<Long> towns = mergeTowns(mainTown, subTowns);

        LOGGER.info("Adding towns...");
        for (Long town: towns) {
            addTown(entityManager, town, constraints);
        }

        LOGGER.info("Adding buildings...");
        // Adds every building in the towns. addBuilding later returns early for organizations
        // housed there and fully walks only buildings in other towns.
        addGeoObject(entityManager, constraints, HQL_BUILDING_SELECTOR, towns);

        LOGGER.info("Adding streets...");
        addGeoObject(entityManager, constraints, HQL_STREET_SELECTOR, towns);

        LOGGER.info("Adding districts...");
        addGeoObject(entityManager, constraints, HQL_DISTRICT_SELECTOR, towns);

        LOGGER.info("Adding areas...");
        addGeoObject(entityManager, constraints, HQL_AREA_SELECTOR, towns);


        LOGGER.info("Processing organizations...");
        // The branchId is unboxed by setBranch, so a null branchId throws NullPointerException.
        List<Organization> list = setBranch(entityManager.createQuery(HQL_ORGANIZATION_SELECTOR_V2), branchId)
                .setParameter("branch", branchId)
                .getResultList();

        LOGGER.info("Found " + list.size() + " organizations");
	long total = list.size();   // full number of iterations
        long index = 0;             // current iteration
	long percent = 0;           // percents rounded down to int value

        for (Organization organization : list) {

            // A skipped organization does not advance index, so the percentage counts only
            // processed organizations against the full list size and can end below 100.
            if (organization.inArchive())
                continue;

            addOrganization(entityManager, constraints, organization, cacheProvider);

	    // update the progress counters
            index++;
            // Work continues only when the truncated percentage changes, so both the limit check
            // and the log below are skipped otherwise. Example with total 200: index 1 gives 0,
            // equal to percent, so it continues; index 2 gives 1, which is new.
            if ((long)((double)index/(double)total*100.0) == percent) continue;
            percent = (long)((double)index/(double)total*100.0);

            // break if needed to get a limited number of organizations
            if (AssemblerConst.INSTANCE.ASSEMBLY_PERCENT > 0 && percent > AssemblerConst.INSTANCE.ASSEMBLY_PERCENT) {
                LOGGER.info("Break at percent: " + percent + "%");
                break;
            }

            LOGGER.info("Process: " + percent + "%");
        }


        LOGGER.info("Processing stations...");

        List<TransportRoute> routes = setTowns(entityManager.createQuery(HQL_TRANSPORT_ROUTE), towns).getResultList();

        for (TransportRoute route : routes) {
            constraints.routesId.add(route.getId());
            // A collection fetch join can return the same route more than once; the sets absorb
            // the repeats.
            for (TransportRoutePath routePath : route.getPaths()) {
                constraints.routePathsId.add(routePath.getId());
                for (StationOnRoutePath station : routePath.getStations()) {
                    constraints.stationsId.add(station.getStation().getId());
                    // Every station must have a station place, since getStationPlace().getId() is
                    // called with no null check.
                    constraints.stationPlacesId.add(station.getStation().getStationPlace().getId());
                }
            }
        }

        // Station and route-path ids are also merged into geoobjects after the loop, so that set
        // covers them alongside towns, buildings, streets, districts and areas.
        constraints.geoobjects.addAll(constraints.stationsId);
        constraints.geoobjects.addAll(constraints.routePathsId);


        return constraints;
    }

    /**
     * The set drops a mainTown that also appears in subTowns. A null id throws
     * IllegalArgumentException, and a null subTowns throws NullPointerException from the HashSet
     * constructor.
     */
    private Set<Long> mergeTowns(Long mainTown, Collection<Long> subTowns) {
        Set<Long> towns = new HashSet<>(subTowns);
        towns.add(mainTown);

        for (Long town : towns) {
            if (town == null) throw new IllegalArgumentException("Null in towns");
            LOGGER.info("Adding town#"+town+"...");
        }
        return towns;
    }

    private void addTown(EntityManager em, Long townId, Constraints constraints) {

        // Returning early keeps a town that many buildings, streets and districts point at from
        // being queried again.
        if (constraints.geoobjects.contains(townId)) return;

        // Any failure, including no matching town from getSingleResult, is logged and swallowed.
        // build then goes on without that town, which is not recorded and may be queried again
        // later.
        try {
            Town town = (Town) em.createQuery(HQL_TOWN_SELECTOR).setParameter(1,townId).getSingleResult();
            LOGGER.info("Adding town: " + town.getId() + ":" + town.getName());
            constraints.geoobjects.add(town.getId());
            if (town.getRegion() != null) {
                constraints.geoobjects.add(town.getRegion().getId());
                if (town.getRegion().getCountry() != null) constraints.geoobjects.add(town.getRegion().getCountry().getId());
            }
        } catch (Exception e) {
            LOGGER.error("Exception for town#"+townId+": " + e.getMessage(), e);
        }

    }

    /**
     * The building id guards against repeat work; its street and district are then added with no
     * guard, and each pulls in its town.
     */
    private void addBuilding(EntityManager em, Building building, Constraints constraints) {
        if (constraints.geoobjects.contains(building.getId())) return;

        constraints.geoobjects.add(building.getId());
        if (building.getTown() != null) addTown(em, building.getTown().getId(), constraints);
        if (building.getStreet() != null) addStreet(em, building.getStreet(), constraints);
        if (building.getDistrict() != null) addDistrict(em, building.getDistrict(), constraints);
    }
    private void addStreet(EntityManager em, Street street, Constraints constraints) {
        constraints.geoobjects.add(street.getId());
        if (street.getTown() != null) addTown(em, street.getTown().getId(), constraints);
    }
    private void addDistrict(EntityManager em, District district, Constraints constraints) {
        constraints.geoobjects.add(district.getId());
        if (district.getTown() != null) addTown(em, district.getTown().getId(), constraints);
    }

    /**
     * Results are treated as GeoObject and only their ids are kept, so one helper serves
     * buildings, streets, districts and areas.
     */
    private void addGeoObject(EntityManager em, Constraints constraints, String hqlSelector, Set<Long> towns) {
        Set<Long> geoobjectConstraints = constraints.geoobjects;
        List<GeoObject> list = setTowns(em.createQuery(hqlSelector),towns).getResultList();

        for (GeoObject geoObject : list) {
            geoobjectConstraints.add(geoObject.getId());
        }
    }

    /**
     * Hibernate's own Query needs setParameterList to expand the set into an IN list; any other
     * Query gets the set through the standard setParameter.
     */
    private Query setTowns(Query javaxQuery, Set<Long> towns) {
        if (javaxQuery instanceof org.hibernate.Query) {
            org.hibernate.Query hQuery = (org.hibernate.Query) javaxQuery;
            hQuery.setParameterList("towns",towns);
        } else javaxQuery.setParameter("towns", towns);
        return javaxQuery;
    }

    /**
     * Binds :branch and returns the same query for chaining.
     */
    private Query setBranch(Query javaxQuery, long branch) {
        javaxQuery.setParameter("branch", branch);
        return javaxQuery;
    }

    private void addOrganization(
            EntityManager em,
            Constraints constraints,
            Organization organization,
            CacheProvider cacheProvider) {
        // The organization id serves as a visited marker, so an organization returned twice by the
        // join is processed once.
        if (constraints.organizations.contains(organization.getId())) return;

        // Organizations from build come through an inner join on AbstractOrganization, so
        // getAbstractOrganization() is non-null for them.
        constraints.abstractOrganizations.add(organization.getAbstractOrganization().getId());
        constraints.organizations.add(organization.getId());

        // The building id is checked first, then the building fetched by the selector is walked.
        if (organization.getBuildingId() != null) {
            addBuilding(em, organization.getBuilding(), constraints);
        }

        List<Long[]> worktimes = cacheProvider.getWorkTimeV2Cache().getWorktimes(organization.getId());
        constraints.addWorktimesConstraints(worktimes);

        // Keywords come from two sources: the organization's direct keyword links and the keywords
        // attached to each of its tags through TagCache.
        constraints.keywords.addAll(cacheProvider.getKeywordCache().getKeywords(organization.getId()));
        for (Long tagId :cacheProvider.getTagCache().getTags(organization.getId())) {
            constraints.keywords.addAll(cacheProvider.getTagCache().getKeywords(tagId));
        }


    }
}
