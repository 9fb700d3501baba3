/*
 * Reads the whole worktime-to-one-day link table once, at construction, and groups the one-day ids
 * under their worktime id; getWorkTimeOneDay then serves lookups from that map.
 */
package ru.cyneza.geo.assembler.copiers.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

public class WorkTimeCache {
    private static final String sql = "select worktime_id, worktimefordays_id from worktime_worktimeoneday";

    private final Map<Long, List<Long>> worktimeCache = new HashMap<>();

    public WorkTimeCache(EntityManager entityManager){

        List<Object[]> resultList = entityManager.createNativeQuery(sql).getResultList();

        for (Object[] map : resultList) {
            long workTimeId = ((Number) map[0]).longValue();
            long oneDayId = ((Number) map[1]).longValue();

            // There is one list per worktime id, appended in row order; the query has no ORDER BY,
            // so the order of the day ids is whatever the database returns.
            if (!worktimeCache.containsKey(workTimeId))
                worktimeCache.put(workTimeId, new ArrayList<Long>());

            worktimeCache.get(workTimeId).add(oneDayId);
        }
    }

    public List<Long> getWorkTimeOneDay(Long workTimeId){
        // A missing worktime id yields a new empty list rather than null.
        if (!worktimeCache.containsKey(workTimeId)) return new ArrayList<>();

        return worktimeCache.get(workTimeId);
    }
}
