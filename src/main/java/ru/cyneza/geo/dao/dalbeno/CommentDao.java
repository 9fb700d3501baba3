package ru.cyneza.geo.dao.dalbeno;

import com.googlecode.telvelix.dao.Dao;

import java.util.Date;
import java.util.List;

import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;

public interface CommentDao extends Dao<Long, Comment> {
    /**
     * Comments attached to the entity of the given class and id.
     */
    List<Comment> findChildren(Class<?> clazz, long id);

    /**
     * Возвращает кол-во комментариев принадлежащих одной записи
     * @param commentable Комментируемая запись
     * @return Число комментариев
     */
    Integer getCommentsCount(Commentable commentable);

    /**
     * A comment looked up by the owning class name and id.
     */
    Comment getComment(String className, Long id);

    /**
     * Возвращает лист комментариев по идентификатору пользователю
     * @param userId Идентификатор пользователя
     * @return Список комментариев
     */
    List<Comment> findByUser(Long userId);

    /**
     * Возвращает лист не прочитанных комментариев принадлежащих одной записи
     * @param commentable Комментируемая запись
     * @return Список не прочитанных комментариев
     */
	List<Comment> findNotRead(Commentable commentable, Date date);
}
