/*
 * Declares paged queries over OtherEvent on the telvelix Dao keyed by Long; each find returns a
 * map from event to its BriefInformationOtherEvent and takes firstResult and maxResults, while
 * each count method mirrors one find's filters without paging.
 */
package ru.cyneza.geo.dao;

import java.util.Date;
import java.util.Map;

import ru.cyneza.geo.dao.internal.models.BriefInformationOtherEvent;
import ru.cyneza.geo.playbill.models.OtherEvent;

public interface OtherEventDao extends com.googlecode.telvelix.dao.Dao<Long, OtherEvent> {
	
	Map<OtherEvent, BriefInformationOtherEvent> findByTownIdAndEventTypeAndDate(Long townId, Long otherEventTypeId, Date dateFrom, Date dateTo, int firstResult, int maxResults);
	
	Map<OtherEvent, BriefInformationOtherEvent> findByTownIdAndDate(Long townId, Date dateFrom, Date dateTo, int firstResult, int maxResults);
	
	Map<OtherEvent, BriefInformationOtherEvent> findWherePhotoReportNotNull(Long townId, int firstResult, int maxResults);
	
	Long getCountByTownIdAndEventAndDate(Long townId, Date dateFrom, Date dateTo);
	
	Long getCountByTownIdAndEventTypeAndDate(Long townId, Long otherEventTypeId, Date dateFrom, Date dateTo);
	
	Long getCountWherePhotoReportNotNull(Long townId);
}
