package ru.cyneza.geo.dao;

import java.util.Date;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.dao.internal.models.BriefInformationMovieEvent;
import ru.cyneza.geo.dao.internal.models.InformationMovieEvent;
import ru.cyneza.geo.dao.internal.models.InformationMovieShedule;
import ru.cyneza.geo.playbill.models.MovieEvent;

/**
 * Keys the results by MovieEvent, each paired with a brief summary for listings.
 */
public interface MovieEventDao extends com.googlecode.telvelix.dao.Dao<Long, MovieEvent> {
	
	/**
	 * Метод, который выбирает списки: Кинотеатр по id, события в этом кинотеатре на заданную дату  
	 * 
	 * @param townId 					the town's if of choosen town.
	 * @param dateFrom 					the start of the temporary period by which choose events.
	 * @param dateTo 					the end of the temporary period by which choose events.
	 * @param firstResult 				the first result in the output
	 * @param maxResults 				the limit number of result  in the output
	 * @return a list of result or, if nothing was found, empty list.
	 * @see BriefInformationMovieEvent
	 */
	
	Map<MovieEvent, BriefInformationMovieEvent> findByTownIdAndDate(Long townId, Date dateFrom, Date dateTo, int firstResult, int maxResults);
	
	/**
	 * Total for findByTownIdAndDate with the same town and dates, used for paging.
	 */
	long getCountByTownIdAndEventTypeAndDate(Long townId, Date dateFrom, Date dateTo);

	/**
	 * Schedules of one movie in the town for a single date.
	 */
	List<InformationMovieShedule> findMovieShedulesByTownIdAndDate(Long movieId, Date date, Long townId);
	
	/**
	 * Full details for one movie event, looked up by its id.
	 */
	InformationMovieEvent findDetailedInformationById(Long id);
	
}
