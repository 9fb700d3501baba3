/*
 * Work-times data access with a lookup by start and end hour and minute.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.WorkTimes;

public interface WorkTimesDao extends Dao<WorkTimes> {

	WorkTimes getWorkTimesByTime(Integer hourFr, Integer minFr, Integer hourTo, Integer minTo);

}
