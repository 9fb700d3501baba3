/*
 * Loads every workday row at construction and groups the rows by organization id, keeping for each
 * row the pair of workday id and worktimes id. Constraints.addWorktimesConstraints reads these
 * pairs with index 0 as the workday and index 1 as the worktime.
 */
package ru.cyneza.geo.assembler.copiers.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

public class WorkTimeV2Cache {
    private static final String sql = "select id, organization_id, worktimes_id from workday"; // id organization_id worktimes_id

    /**
     * Each value element is a two-slot array: index 0 is the workday id and index 1 is the
     * worktimes id.
     */
    private final Map<Long, List<Long[]>> worktimeCache = new HashMap<>();

    public WorkTimeV2Cache(EntityManager entityManager){

        List<Object[]> resultList = entityManager.createNativeQuery(sql).getResultList();

        for (Object[] map : resultList) {
            // All three columns must be non-null; a null organization_id or worktimes_id throws
            // NullPointerException and aborts construction.
            long workday_id = ((Number) map[0]).longValue();
            long organization_id = ((Number) map[1]).longValue();
            long worktimes_id = ((Number) map[2]).longValue();

            if (!worktimeCache.containsKey(organization_id))
                worktimeCache.put(organization_id, new ArrayList<Long[]>());

            worktimeCache.get(organization_id).add(new Long[]{workday_id,worktimes_id});
        }
    }

    /**
     * An organization with no workdays gets a new empty list, so addWorktimesConstraints adds
     * nothing for it.
     */
    public List<Long[]> getWorktimes(Long organizationId){
        if (!worktimeCache.containsKey(organizationId)) return new ArrayList<>();

        return worktimeCache.get(organizationId);
    }
}
