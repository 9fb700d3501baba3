package ru.cyneza.geo.dao;

import java.util.Date;

import ru.cyneza.geo.models.comments.ThemeComments;

/**
 * Theme comments keyed by Long through the daosupport Dao.
 */
public interface ThemeCommentsDao extends com.googlecode.telvelix.dao.Dao<Long, ThemeComments> {

	/**
	 * Подсчет кол-ва активных комментариев
	 *
	 * @param themeId Id собираемой темы
	 * @return Количество активных комментариев
	 */
	public long getActivCommentCountByThemeId( Long themeId );

	/**
	 * Признак наличия активных комментариев
	 *
	 * @param themeId Id собираемой темы
	 * @return есть ли у темы активные комментарии
	 */
	public boolean isActivCommentByThemeId( Long themeId );

	/**
	 * Подсчет кол-ва активных комментариев начиная с указанной даты самого старого активного коммента.
	 * Дата босавленного коммента не учитывается.
	 *
	 * @param themeId Id собираемой темы
	 * @param date Дата старейшего активного комментария
	 */
	public long getActivCommentCountByThemeIdAfterDate( Long themeId, Date date );
}
