/*
 * Reads Comment entities: children of a parent, the count per subject, a lookup by entity name and
 * id, by user, and comments newer than a date. The queried entity is not fixed. Callers pass the
 * class or entity name, or it comes from a Commentable's getCommentClass, so one DAO serves
 * several comment types.
 */
package ru.cyneza.geo.dao.dalbeno.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

import ru.cyneza.geo.dao.dalbeno.CommentDao;
import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;

public class CommentDaoHibernate extends DaoHibernate<Long,Comment> implements CommentDao
{
	@Override
	public Class<Comment> getPersitentClass()
	{
		return Comment.class;
	}

	/**
	 * Used by findChildren so that child comments come back oldest first.
	 */
	private static final Order DEFAULT_COMMENT_ORDER = Order.asc("createdAt");


	
	@Override
	@SuppressWarnings("unchecked")
	public List<Comment> findChildren(Class<?> clazz, long parentId)
	{
		// The Criteria is built on the class the caller passes, which must map a parentId
		// property.
		Criteria c = createCriteria(clazz);
		c.add(Restrictions.eq("parentId", parentId));
		c.addOrder( DEFAULT_COMMENT_ORDER );
		return c.list();
	}

	@Override
	public Integer getCommentsCount(Commentable subject)
	{
		if(subject==null) throw new IllegalArgumentException("subject not null");
		// Aliases the subject association to filter by its id and projects a row count. The query
		// therefore returns one Number instead of entities, and intValue narrows it.
		Criteria c = createCriteria(subject.getCommentClass());
		c.createAlias("subject","s")
			.add(Restrictions.eq("s.id", subject.getId()))
			.setProjection(Projections.rowCount());
		Number res=(Number)c.uniqueResult();
		return res.intValue();
	}

	@Override
	public Comment getComment(String commentEntity, Long commentId) {
		// commentEntity is formatted into the HQL as the entity name, so it must name a mapped
		// entity.
		return (Comment) firstOrNull(
				createReadQuery(String.format("from %s where id = :id", commentEntity))
					.setParameter("id", commentId)
					.getResultList()
				);
	}

	@Override
	public List<Comment> findByUser(Long userId) {
		return createReadQuery("from Comment where user.id = :id")
				.setParameter("id", userId).getResultList();
	}

	@Override
	public List<Comment> findNotRead(Commentable subject, Date lastDate) {
		// The simple class name serves as the entity name, and the date bound is exclusive. A null
		// subject fails here with NullPointerException rather than the IllegalArgumentException
		// that getCommentsCount throws.
		return createReadQuery(String.format("from %s where createdAt > :date and subject = :subject", 
					subject.getCommentClass().getSimpleName())
				)
				.setParameter("date", lastDate)
				.setParameter("subject", subject)
				.getResultList();
	}
}
