/*
 * Reads movie events and their schedules for a town, mostly through native SQL. A town is first
 * expanded to every town linked to the branch whose main town it is. findByTownIdAndDate pages
 * movie ids with a date-overlap filter, fetches aggregated schedule data and the entities in the
 * same ascending id order, and pairs them by index. findMovieShedulesByTownIdAndDate turns flat
 * session rows, sorted by cinema, hall and time, into a nested structure: one entry per cinema,
 * its halls, and each hall's times.
 */
package ru.cyneza.geo.dao.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.MovieEventDao;
import ru.cyneza.geo.dao.internal.InformationMovieEventResultTransformer;
import ru.cyneza.geo.dao.internal.InformationOfFilmSessionResultTransformer;
import ru.cyneza.geo.dao.internal.MovieEventBriefInformationResultTransformer;
import ru.cyneza.geo.dao.internal.models.BriefInformationMovieEvent;
import ru.cyneza.geo.dao.internal.models.FilmSessionsInHall;
import ru.cyneza.geo.dao.internal.models.InformationMovieEvent;
import ru.cyneza.geo.dao.internal.models.InformationMovieShedule;
import ru.cyneza.geo.dao.internal.models.InformationOfFilmSession;
import ru.cyneza.geo.playbill.models.MovieEvent;

public class MovieEventDaoHibernate extends DaoHibernate<Long, MovieEvent>
		implements MovieEventDao {

	/**
	 * The deprecated Date(int, int, int) constructor counts the year from 1900 and the month from
	 * 0, so this is 3 April 4913, used as an effectively unbounded end date.
	 */
	private static final Date THOUSAND_YEARS = new Date(3013, 3, 3);

	@Override
	public Class<MovieEvent> getPersitentClass() {
		return MovieEvent.class;
	}

	/**
	 * The subquery finds the branch whose maintown_id is the given town, and the outer query
	 * returns every town linked to that branch; a town that is no branch's main town yields an
	 * empty list.
	 */
	private List<Long> findTownIdByMainTown(Long mainTownId){
		return   getEntityManager().createNativeQuery("select tl.town_id " +

		"	from rsbranchs_towns_link as tl " + 

		"		where tl.rsbranch_id = " +
		"   (select rs.id from  rsbranch as rs where rs.maintown_id = :townId)").setParameter("townId", mainTownId).getResultList();
	}
	
	@Override
	public Map<MovieEvent, BriefInformationMovieEvent> findByTownIdAndDate(
			Long townId, Date dateStart, Date dateEnd, int offset, int limit) {

		// A null start means "from now" and a null end means no practical upper limit.
		if (dateStart == null)
			dateStart = new Date();

		if (dateEnd == null)
			dateEnd = THOUSAND_YEARS;

		List<Long> townsId = findTownIdByMainTown(townId); 
		
		// Returning early also avoids building an "in ()" clause with no ids, which is invalid
		// SQL.
		if (townsId.isEmpty())
			return Collections.emptyMap();

		// offset and limit page over distinct movies, not over individual sessions.
		List<Long> movieId = findListMovieId(townsId, dateStart, dateEnd, offset, limit);
		
		if (movieId.isEmpty())
			return Collections.emptyMap();

		// Aggregates are restricted to the same towns, so the start, end and hour values reflect
		// only local cinemas.
		List<BriefInformationMovieEvent> timeInformation = findStartAndEndAtAndHoursByMovieId(movieId, townsId);

		List<MovieEvent> movies = fibdeMovieEventsByListId(movieId);

		// Callers receive a HashMap, so the ascending id order of the queries is not preserved in
		// iteration.
		Map<MovieEvent, BriefInformationMovieEvent> result = new HashMap<MovieEvent, BriefInformationMovieEvent>();

			// both lists are ordered by movie id, so entries match by index
			for (int i = 0; i < movies.size(); i++)
				result.put(movies.get(i), timeInformation.get(i));

		return result;
	}

	/**
	 * The ids are inlined into the HQL IN clause; ordering by id ascending is what lets the
	 * results line up with findStartAndEndAtAndHoursByMovieId.
	 */
	private List<MovieEvent> fibdeMovieEventsByListId(List<Long> id) {
		return this
				.createReadQueryH(
						new StringBuilder(
								"select movie from MovieEvent movie where movie.id in (")
								.append(StringUtils.join(id, ",")).append(") ")
								.append(" order by movie.id asc").toString())
				.list();
	}

	/**
	 * The HAVING clause keeps a movie when its overall schedule span overlaps the window. For
	 * example, sessions from 1 to 10 March match a 5–20 March window (10 >= 5 and 1 <= 20) but not
	 * an 11–20 March window (10 >= 11 fails).
	 */
	private List<Long> findListMovieId(List<Long> townsId, Date dateStart,
			Date dateEnd, int offset, int limit) {
		return getEntityManager()
				.createNativeQuery(
						new StringBuilder()
								.append(" select shedule.movie_id from movieshedule as shedule ")
								.append(" join place as cinema on shedule.cinema_id = cinema.id ")
								.append(" left outer join organization as org on org.id = cinema.organization_id ")
								.append(" left outer join geoobject as build on org.building_id = build.id ")
								.append(" where build.building_town_id in (").append(StringUtils.join(townsId, ","))
								.append(")  ")
								.append("\t\tgroup by shedule.movie_id ")
				                .append(" having ")
				                .append(" 	max(shedule.endat) >= :dateStart  ")
				                .append("		and min(shedule.startat) <= :dateEnd")
				                .append(" order by shedule.movie_id asc ").toString())

				                .setParameter("dateStart", dateStart)
								.setParameter("dateEnd", dateEnd)
								.setFirstResult(offset)
								.setMaxResults(limit)
								.getResultList();
	}

	/**
	 * Returns one row per movie with: earliest start, latest end, comment count, main image id,
	 * genre names joined by spaces, hour values joined by ";", and the movie id. The left join on
	 * hours keeps movies that have no hour rows.
	 */
	private List<BriefInformationMovieEvent> findStartAndEndAtAndHoursByMovieId(
			List<Long> movieId, List<Long> townsId) {
		return getSession()
				.createSQLQuery(
						new StringBuilder()
								.append(" select  min(shedule.startat) as start , ")
								.append(" max(shedule.endat), ")
								.append(" (select count(c.id) ")
								.append("	FROM onecomment as c ")
								.append("		join themecomments as tc on c.themecomments_id = tc.id")
								.append("		where tc.subjectid = shedule.movie_id ) as commentcount,")
								.append(" (select movie.mainimage_id from movieevent as movie where movie.id = shedule.movie_id) as mainimg, ")
								.append(" (select array_to_string(array_agg(g.name),' ') ")
								.append("	FROM moviegenre as g ")
								.append("		join movie_genres as mg on mg.genre_id = g.id")
								.append("		where mg.movie_id = shedule.movie_id ) as genres,")
								.append(" array_to_string(array_agg(h.value),';'), shedule.movie_id ")
								.append(" from movieshedule as shedule")
								.append("	join place as cinema on shedule.cinema_id = cinema.id")
								.append("	left outer join movieshedulehour as h on h.shedule_id = shedule.id")
								.append("	left outer join organization as org on org.id = cinema.organization_id")
								.append("	left outer join geoobject as build on org.building_id = build.id")
								.append("		where build.building_town_id in (")
								.append(StringUtils.join(townsId, ","))
								.append(")  ")
								.append("			and shedule.movie_id in (")
								.append(StringUtils.join(movieId, ","))
								.append(")  ")
								.append("			group by shedule.movie_id ")
								.append("  order by shedule.movie_id asc ")
								.toString())
				.setResultTransformer(
						new MovieEventBriefInformationResultTransformer())
				.list();
	}

	/**
	 * Matches only buildings in the given town itself, without the branch expansion that
	 * findByTownIdAndDate applies.
	 */
	@Override
	public long getCountByTownIdAndEventTypeAndDate(Long townId,
			Date dateStart, Date dateEnd) {
		if (dateStart == null)
			dateStart = new Date();
		if (dateEnd == null)
			dateEnd = THOUSAND_YEARS;
		// The inner grouped query yields one row per movie that passes the same overlap rule, so
		// the outer count(*) counts movies, not sessions.
		return ((Number) getEntityManager()
				.createNativeQuery(
						" select count(*)  from ( select shedule.movie_id from movieshedule as shedule "
								+ " 	join place as cinema on shedule.cinema_id = cinema.id "
								+ " 		left outer join organization as org on org.id = cinema.organization_id "
								+ " 		left outer join geoobject as build on org.building_id = build.id "
								+ " 		where build.building_town_id = :townId "
								+ "			 	group by shedule.movie_id "
								+ " 		having "
								+ " 			max(shedule.endat) >= :dateStart "
								+ "			 		and min(shedule.startat) <= :dateEnd "
								+ " ) as foo ")
				.setParameter("dateStart", dateStart)
				.setParameter("dateEnd", dateEnd)
				.setParameter("townId", townId)
				.getSingleResult()).longValue();

	}

	/**
	 * The movie id is selected back as the last column so the transformer receives it. The inner
	 * join on movietrailer means a movie without a trailer yields no row, and uniqueResult then
	 * returns null. setMaxResults(1) keeps only the first row when there are several trailers.
	 */
	@Override
	public InformationMovieEvent findDetailedInformationById(Long id) {

		return (InformationMovieEvent) getSession()
				.createSQLQuery(
						"select "
								+ "\t\t(select count(*) from eventcomment where subject_id = movie.id) as commentscount, "
								+ "\t\tmt.file_id as trailer, "
								+ "\t\tarray_to_string(array(select images_id from event_eventphoto "
								+ "\t\t\twhere event_id = movie.id), ';') as filmshots, "
								
								+ "\t\tarray_to_string(array(select mg.name from moviegenre as mg  "
								+ "\t\t\t\tjoin movie_genres as m_g on m_g.genre_id = mg.id  "
								+ "\t\t\twhere m_g.movie_id = movie.id ), ', ') as genre,  "
								+ "\t\tdescription, name, mainimage_id,  "
								+ "\t\tactors, country, director, duration, englishname,  "
								+ "\t\treleasedate, releaseyear, soonimage_id, :movieId"
								+ "\tfrom movieevent as movie "
								+ "\t join movietrailer as mt on mt.event_id = movie.id "
								+ "\twhere movie.id = :movieId ")
				.setParameter("movieId", id)
				.setMaxResults(1)
				.setResultTransformer(
						new InformationMovieEventResultTransformer())
				.uniqueResult();
	}

	/**
	 * Finds sessions of one movie whose schedule period contains the given date. Note the
	 * parameter order: movie id, then date, then the main town id.
	 */
	@Override
	public List<InformationMovieShedule> findMovieShedulesByTownIdAndDate(
			Long id, Date date, Long townId) {
		
		List<Long> townsId = findTownIdByMainTown(townId); 
		if (townsId.isEmpty())
			return new ArrayList<InformationMovieShedule>();

		// The extra "hall_id = hall.id" condition ties each hour row to its hall. The ORDER BY on
		// cinema, hall and time is what the grouping loop below relies on.
		List<InformationOfFilmSession> information = getSession()
				.createSQLQuery(
						new StringBuilder()
								.append(" SELECT  ms.startat,  ")
								.append(" ms.endat,  ")
								.append(" org.name as cinemaname,  ")
								.append(" p.id as cinemaid,  ")
								.append(" hall.id as hsllid,  ")
								.append(" hall.title as hallname,  ")
								.append(" msh.value as time  ")
								.append(" FROM movieshedule as ms  ")
								.append(" join place as p on ms.cinema_id = p.id  ")
								.append(" join organization as org on p.organization_id = org.id   ")
								.append(" join cinemahalls as hall on hall.place_id = p.id  ")
								.append(" join movieshedulehour as msh on shedule_id = ms.id   ")
								.append(" join geoobject as build on org.building_id = build.id     ")
								.append(" and hall_id = hall.id ")
								.append(" WHERE ms.movie_id = :movieId and   ")
			                    .append(" ms.endat >= :date and ")
								.append("	  ms.startat <= :date and   ")
								.append(" build.building_town_id in (").append(StringUtils.join(townsId,","))
								.append(")  ")
								.append(" ORDER by p.id, hall.id, msh.value; ")
								.toString())
				.setParameter("movieId", id).setParameter("date", date)
				.setResultTransformer(
						new InformationOfFilmSessionResultTransformer()).list();
		List<InformationMovieShedule> movieSchedules = new ArrayList<InformationMovieShedule>();
		for (InformationOfFilmSession inf : information) {
			// Example: rows (cinema 1, hall 10, 12:00), (1, 10, 15:00), (1, 11, 13:00) and (2, 20,
			// 18:00) become two entries. Cinema 1 gets hall 10 with 12:00 and 15:00, plus hall 11
			// with 13:00; cinema 2 gets hall 20 with 18:00.
			if (!movieSchedules.isEmpty()) {
				addSomreInformationToMovieSedules(movieSchedules, inf);
			} else {
				movieSchedules.add(createInfMovieShedule(inf));
			}

		}
		return movieSchedules;
	}

	private FilmSessionsInHall createSessionInHall(InformationOfFilmSession inf) {
		FilmSessionsInHall newHall = new FilmSessionsInHall();
		newHall.setHallId(inf.getHsllId());
		newHall.setHallName(inf.getHallName());
		newHall.setTimeToList(inf.getTime());
		return newHall;
	}

	/**
	 * startAt and endAt are taken from the first row of each cinema; later rows for the same
	 * cinema do not change them.
	 */
	private InformationMovieShedule createInfMovieShedule(
			InformationOfFilmSession inf) {
		InformationMovieShedule movieShedule = new InformationMovieShedule();
		movieShedule.setCinemaId(inf.getCinemaId());
		movieShedule.setCinemaName(inf.getCinemaName());
		movieShedule.setEndAt(inf.getEndAtInCinema());
		FilmSessionsInHall newHall = createSessionInHall(inf);
		movieShedule.setHallToList(newHall);
		movieShedule.setStartAt(inf.getStartAtInCinema());
		return movieShedule;
	}

	/**
	 * Only the last entry is compared, so rows for one cinema must be adjacent; otherwise a second
	 * entry for that cinema would be created.
	 */
	private void addSomreInformationToMovieSedules(
			List<InformationMovieShedule> movieSchedules,
			InformationOfFilmSession inf) {
		InformationMovieShedule lastIMS = movieSchedules.get(movieSchedules
				.size() - 1);
		if (lastIMS.getCinemaId().equals(inf.getCinemaId())) {
			addSomreInformationToSessionsInHall(lastIMS, inf);
		} else {
			movieSchedules.add(createInfMovieShedule(inf));
		}
	}

	/**
	 * Same last-element rule one level down: a time joins the last hall when the hall id matches,
	 * and otherwise starts a new hall.
	 */
	private void addSomreInformationToSessionsInHall(
			InformationMovieShedule lastIMS, InformationOfFilmSession inf) {
		List<FilmSessionsInHall> halls = lastIMS.getHalls();
		if (!halls.isEmpty()) {
			FilmSessionsInHall hall = halls.get(halls.size() - 1);
			if (hall.getHallId().equals(inf.getHsllId())) {
				hall.setTimeToList(inf.getTime());
			} else {
				lastIMS.setHallToList(createSessionInHall(inf));
			}
		} else {
			lastIMS.setHallToList(createSessionInHall(inf));
		}
	}

}
