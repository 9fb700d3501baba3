/*
 * Accumulates the id sets that ConstraintsBuilder collects for one branch and its towns:
 * organizations, geo objects, keywords, transport routes and stations, and workday and worktime
 * ids. The builder fills the package-visible sets directly; the workday and worktime sets are
 * filled only through addWorktimesConstraints. Because these are sets, an id reached along several
 * paths is stored once.
 */
package ru.cyneza.geo.assembler.copiers.descriptor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Constraints {
    //constraints for Business part
    final Set<Long> abstractOrganizations = new HashSet<>();
    final Set<Long> organizations = new HashSet<>();


    //constraints for GeoData part and organization geolocation
    final Set<Long> geoobjects = new HashSet<>();
    final Set<Long> keywords = new HashSet<>();


    //constraints for routing part
    final Set<Long> routesId = new HashSet<>();
    final Set<Long> routePathsId = new HashSet<>();
    final Set<Long> stationsId = new HashSet<>();
    final Set<Long> stationPlacesId = new HashSet<>();

    //constraints for Worktime and links
    private final Set<Long> workdays_id = new HashSet<>();
    private final Set<Long> worktimes_id = new HashSet<>();

    /**
     * Splits each pair from WorkTimeV2Cache, putting index 0 into the workday set and index 1 into
     * the worktime set.
     */
    public void addWorktimesConstraints(List<Long[]> worktimes) {
        for (Long[] l: worktimes) {
            workdays_id.add(l[0]);
            worktimes_id.add(l[1]);
        }
    }

    /**
     * Returns the live set, not a copy.
     */
    public Set<Long> getWorkdays_id() {
        return workdays_id;
    }

    public Set<Long> getWorktimes_id() {
        return worktimes_id;
    }

}
