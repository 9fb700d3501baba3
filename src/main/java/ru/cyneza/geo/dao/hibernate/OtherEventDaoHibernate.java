/*
 * Serves paged lists and counts of the events in the otherevent table for a branch, named by its
 * main town: findTownIdByMainTown expands that id to every town linked to the branch, and an event
 * matches when its place lies in one of those towns directly or through its organization's
 * building. A listing first pages event ids with native SQL, then builds a
 * BriefInformationOtherEvent per id, loads the OtherEvent entities and pairs the two by position
 * into a map. Count methods apply the same filters without paging.
 */
package ru.cyneza.geo.dao.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.math.BigInteger;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.OtherEventDao;
import ru.cyneza.geo.dao.internal.OtherEventBriefInformationResultTransformer;
import ru.cyneza.geo.dao.internal.models.BriefInformationOtherEvent;
import ru.cyneza.geo.playbill.models.OtherEvent;

public class OtherEventDaoHibernate extends DaoHibernate<Long, OtherEvent> 
                                    implements OtherEventDao {

    /**
     * Fallback end date that leaves the date filter open-ended; Date(int,int,int) adds 1900 to the
     * year and counts months from zero, so this is 3 April 4913.
     */
    private static final Date THOUSAND_YEARS = new Date(3013, 3, 3);
    /**
     * Each count method appends its own where clause. The left outer joins keep events whose place
     * has no organization or building, so such events can still match through p.town_id.
     */
    private static final String COUNT_OTHER_EVENT_QUERY = 
            "select count(*) " +
            " from otherevent as event " +
            "  join place as p on p.id = event.place_id " +
            "  left outer join organization as org on org.id = p.organization_id " +
            " left outer join geoobject as build on org.building_id = build.id ";
    /**
     * Keeps events whose period overlaps the window, ending on or after dateStart and starting on
     * or before dateEnd. Example: an event from the 10th to the 12th matches a window from the
     * 11th to the 20th.
     */
    private static final String SELECT_LIST_EVENT_ID = 
             " select event.id " +
             " from otherevent as event " +
             "  join place as p on p.id = event.place_id " +
             "  left outer join organization as org on org.id = p.organization_id " +
             " left outer join geoobject as build on org.building_id = build.id " +
             " where (build.building_town_id in (:townsId) " +
             "  or p.town_id in (:townsId) " +
             " ) " +
             " and event.endAt >= :dateStart " +
             "  and event.startAt <= :dateEnd ";

    /**
     * If no branch has mainTownId as its main town, the subquery yields null and nothing matches,
     * so the list is empty; that is why callers check for emptiness before building an in-list.
     */
    @SuppressWarnings({"unchecked" })
    private List<Long> findTownIdByMainTown(Long mainTownId){
        return getEntityManager().createNativeQuery(
                "select tl.town_id " +
                " from rsbranchs_towns_link as tl where tl.rsbranch_id = " +
                " (select rs.id from  rsbranch as rs where rs.maintown_id = :townId)")
        .setParameter("townId", mainTownId)
        .getResultList();   
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<OtherEvent, BriefInformationOtherEvent> findByTownIdAndDate(Long townId, 
            Date dateStart, Date dateEnd, int offset, int limit) {

        // A missing start date means now, so only events that have not yet ended are listed.
        if (dateStart == null) 
            dateStart = new Date();        
        if (dateEnd == null)
            dateEnd = THOUSAND_YEARS;

        // An empty town list would give "in ()" when expanded by the driver, which databases such as
        // PostgreSQL reject as a syntax error, so it returns an empty map first.
        List<Long> townsId = findTownIdByMainTown(townId);
        if (townsId.isEmpty())
            return Collections.emptyMap();

        // Ordered by event id so that a given offset and limit always return the same ids.
        List<Long> eventId = getSession().createSQLQuery(SELECT_LIST_EVENT_ID + " order by event.id ")
                                               .setParameterList("townsId", townsId)
                                               .setParameter("dateStart", dateStart)
                                               .setParameter("dateEnd", dateEnd)
                                               .setFirstResult(offset)
                                               .setMaxResults(limit).list();

        // An empty page returns early, which also keeps the detail queries from getting an empty
        // in-list.
        if (eventId.isEmpty())
            return Collections.emptyMap();

        // Both detail queries sort by event id ascending, so entry i of information and entry i of
        // event describe the same event. The pairing loop relies on that order and on both lists
        // having one row per id.
        List<BriefInformationOtherEvent> information = findHoursAndCountCommitAndMainImage(eventId);
        
        List<OtherEvent> event = findeEventByListId(eventId);

        Map<OtherEvent, BriefInformationOtherEvent> result = new HashMap<OtherEvent, BriefInformationOtherEvent>();

        for(int i = 0; i < event.size(); i++) 
            result.put(event.get(i), information.get(i));

        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<OtherEvent, BriefInformationOtherEvent> findByTownIdAndEventTypeAndDate(Long townId,
            Long eventTypeId, Date dateStart, Date dateEnd, int offset, int limit) {

        if (dateStart == null)      
            dateStart = new Date();

        if (dateEnd == null)      
            dateEnd = THOUSAND_YEARS;
        
        List<Long> townsId = findTownIdByMainTown(townId);
        if (townsId.isEmpty())
            return Collections.emptyMap();

        // No order by is appended here, so the database decides which ids a given offset and limit
        // select.
        List<Long> eventId = getSession().createSQLQuery(SELECT_LIST_EVENT_ID
                                                             + " and event.type_id = :eventTypeId ")
                                               .setParameterList("townsId", townsId)
                                               .setParameter("eventTypeId", eventTypeId)
                                               .setParameter("dateStart", dateStart)
                                               .setParameter("dateEnd", dateEnd)
                                               .setFirstResult(offset)
                                               .setMaxResults(limit).list();

        if (eventId.isEmpty())
        
            return Collections.emptyMap();


        List<BriefInformationOtherEvent> information = findHoursAndCountCommitAndMainImage(eventId);
        
        List<OtherEvent> event = findeEventByListId(eventId);

        Map<OtherEvent, BriefInformationOtherEvent> result = new HashMap<OtherEvent, BriefInformationOtherEvent>();

        for(int i = 0; i < event.size(); i++) 
            result.put(event.get(i), information.get(i));

        return result;
    }

    /**
     * Builds one row per event id: the counts of its comments (themes matched by subjectid) and
     * photos, its main image id, and its hours joined with ';' by the PostgreSQL functions
     * array_agg and array_to_string. It also returns its place id and the organization's name and
     * comment joined by '. '. Hours are null when the event has no hour rows, and the last column
     * is null when the place has no organization, since || with null yields null. The transformer
     * turns each row into a BriefInformationOtherEvent.
     */
    @SuppressWarnings("unchecked")
    private List<BriefInformationOtherEvent> findHoursAndCountCommitAndMainImage(List<Long> eventId) {
        return getSession().createSQLQuery(
                "select  " +
                "(select count(comment.id) " +
                "\t\tFROM onecomment as comment " +
                "\t\t\tjoin themecomments as tc on comment.themecomments_id = tc.id" +
                "\t\t\twhere tc.subjectid = event.id ) as commentcount, " +
                "\t(select  count(img.images_id) " +
                "\t\tFROM event_eventphoto as img  " +
                "\t\twhere img.event_id = event.id ) as imgcount,  " +
                "(select event.mainimage_id " +
                "from otherevent as e where e.id = event.id ) as mainimg, " +
                "\t(select array_to_string(array_agg(h.value),';') " +
                "\t\tFROM othereventhour as h " +
                "\t\t\twhere h.event_id  = event.id ) as hours, " +
                "p.id,  org.name  || '. ' ||  org.comment" +
                "\tFROM  place as p  " +
                "\tleft join organization as org on p.organization_id = org.id  " +
                "\tjoin otherevent as event on p.id = event.place_id  " +
                "\t\twhere  event.id  in (  :eventId  )  "+
                "\t\torder by event.id asc")
         .setParameterList("eventId", eventId)
         .setResultTransformer(new OtherEventBriefInformationResultTransformer())
         .list();      
    }
    /**
     * Loads the entities with their type fetched in the same query. Ids are joined into the HQL
     * text, e.g. [5, 7] gives 'in (5,7)', so callers return before calling this with an empty
     * list.
     */
    @SuppressWarnings("unchecked")
    private List<OtherEvent> findeEventByListId(List<Long> listId){
        return getSession().createQuery(
                "select oe " +
                "\tfrom OtherEvent oe " +
                " left join fetch oe.type where oe.id in (" + 
                          StringUtils.join(listId, ",") 
                          + ") "+
                          " order by oe.id asc").list();
    } 

    @Override
    public Long getCountByTownIdAndEventTypeAndDate(Long townId, Long eventTypeId,
            Date dateStart, Date dateEnd) {

        if (dateStart == null)    
            dateStart = new Date();

        if (dateEnd == null)      
            dateEnd = THOUSAND_YEARS;
        
        // Town ids are inlined into the SQL here rather than bound; an empty town list would yield
        // "in ()", so it returns zero before the query is built.
        List<Long> towns = findTownIdByMainTown(townId);
        if (towns.isEmpty())
            return 0L;
        String townsId = StringUtils.join(towns, ",");
        
        // Uses the same overlap rule and type filter as the typed listing, counted over all pages.
        BigInteger count = (BigInteger) getEntityManager().createNativeQuery( 
                COUNT_OTHER_EVENT_QUERY + 
                " where (build.building_town_id in (" 
                + townsId + ") or p.town_id in (" +
                  townsId + ") )"+
                " and event.type_id = :eventTypeId " +
                " and event.endAt >= :dateStart  "  +
                " and event.startAt <= :dateEnd " )
        .setParameter("eventTypeId", eventTypeId)
        .setParameter("dateStart", dateStart)
        .setParameter("dateEnd", dateEnd)   
        .getSingleResult();
        
        return count.longValue();
    }

    @Override
    public Long getCountByTownIdAndEventAndDate(Long townId,Date dateStart, Date dateEnd) {
      
        if (dateStart == null)      
            dateStart = new Date();

        if (dateEnd == null)  
            dateEnd = THOUSAND_YEARS;

        // Counts what findByTownIdAndDate pages through.
        List<Long> towns = findTownIdByMainTown(townId);
        if (towns.isEmpty())
            return 0L;
        String townsId = StringUtils.join(towns, ",");
        
     
        BigInteger count = (BigInteger) getEntityManager().createNativeQuery( 
                COUNT_OTHER_EVENT_QUERY + " where (build.building_town_id in (" + 
                  townsId + ") or p.town_id in (" + 
                  townsId + ") )"+ 
                 " and event.endAt >= :dateStart  " + 
                 " and event.startAt <= :dateEnd " )
        .setParameter("dateStart", dateStart)
        .setParameter("dateEnd", dateEnd)
        .getSingleResult();
        
        return count.longValue();
    }

    /**
     * Returns null rather than an empty map when the branch has no towns or the page is empty, so
     * callers must check for null. No date filter applies; EXISTS keeps events with at least one
     * photo row.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<OtherEvent, BriefInformationOtherEvent> findWherePhotoReportNotNull(Long townId, int offset, int limit) {
        List<Long> townsId = findTownIdByMainTown(townId);
        if (townsId.isEmpty())
            return null;
        
        // Pages are taken in descending start order, but the detail queries sort by id and the
        // result is a HashMap, so that order does not reach the caller.
        List<Long> eventId = getSession().createSQLQuery(
                "select event.id " +
                "\tfrom otherevent as event join place as p on p.id = event.place_id "+
                "  left outer join organization as org on org.id = p.organization_id " +
                " left outer join geoobject as build on org.building_id = build.id " +
                " where (build.building_town_id in (:townsId) " +
                "  or p.town_id in (:townsId) " +
                " ) "+
                "\tand EXISTS(select NULL from event_eventphoto as eep where event.id = eep.event_id)" +
                "\tgroup by event.id " +
                "\torder by event.startAt desc ")
                                               .setParameterList("townsId", townsId) 
                                               .setFirstResult(offset)
                                               .setMaxResults(limit).list();
        
        if (eventId.isEmpty())
            return null;

        List<BriefInformationOtherEvent> information = findHoursAndCountCommitAndMainImage(eventId);
        
        List<OtherEvent> event = findeEventByListId(eventId);
        
        Map<OtherEvent, BriefInformationOtherEvent> result = new HashMap<OtherEvent, BriefInformationOtherEvent>();

        for(int i = 0; i < event.size(); i++) 
            result.put(event.get(i), information.get(i));
        
        return result;
    }

    /**
     * Counts every event that findWherePhotoReportNotNull could page through, with town ids
     * inlined; no towns gives 0 rather than null.
     */
    @Override
    public Long getCountWherePhotoReportNotNull(Long townId) {

        List<Long> towns = findTownIdByMainTown(townId);
        if (towns.isEmpty())
            return 0L;
        String townsId = StringUtils.join(towns, ",");

        BigInteger count = (BigInteger) getEntityManager().createNativeQuery(
                COUNT_OTHER_EVENT_QUERY
                +  " where (build.building_town_id in (" +
                 townsId + ") or p.town_id in (" +
                 townsId + ") ) "+
                " and EXISTS(select NULL from event_eventphoto as eep where event.id = eep.event_id) ")
        .getSingleResult();

        return count.longValue();
    }

    @Override
    public Class<OtherEvent> getPersitentClass() {
        return OtherEvent.class;
    }

}
