/*
 * Counts the visible (hidden = false) comments attached through ThemeComments to a subject id. It
 * offers a total, a yes/no check limited to top-level comments, and a total restricted to comments
 * created after a date. The two totals use native SQL on the onecomment table; the check uses an
 * HQL join over the comments mapping.
 */
package ru.cyneza.geo.dao.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.Date;

import ru.cyneza.geo.dao.ThemeCommentsDao;
import ru.cyneza.geo.models.comments.ThemeComments;

public class ThemeCommentsDaoHibernate extends DaoHibernate<Long, ThemeComments> implements ThemeCommentsDao {

    @Override
    public Class<ThemeComments> getPersitentClass() {
        return ThemeComments.class;
    }

    /**
     * Results are read as Number and narrowed with longValue, since native and entity count
     * queries may return different numeric types.
     */
    @Override
    public long getActivCommentCountByThemeId(Long themeId) {
        Number activeCount = (Number) getEntityManager().createNativeQuery(
                        "select coalesce(count(c.id),0) " +
                        "\tfrom ThemeComments tc join onecomment c on tc.id=c.themecomments_id " +
                        "\tand tc.subjectId = :themeId and c.hidden = false ")
                .setParameter("themeId", themeId)
                .getSingleResult();
        return activeCount.longValue();
    }

    /**
     * Only comments with no parentId count, so a theme whose visible comments are all replies
     * gives false.
     */
    @Override
    public boolean isActivCommentByThemeId(Long themeId) {
        Number activeCount = (Number) getEntityManager().createQuery(
                  "select coalesce(count(c.id),0) " +
                  "\tfrom ThemeComments tc join tc.comments c " +
                  "\twhere tc.subjectId = :themeId and c.hidden = false and c.parentId is null")
                .setParameter("themeId", themeId)
                .getSingleResult();
        return activeCount.longValue() > 0;
    }

    /**
     * The date test is strict: a comment created exactly at afterDate is not counted.
     */
    @Override
    public long getActivCommentCountByThemeIdAfterDate(Long themeId, Date afterDate) {
        Number activeCount = (Number) getEntityManager().createNativeQuery(
                  "select coalesce(count(c.id),0) " +
                  "\tfrom ThemeComments tc join onecomment c on tc.id=c.themecomments_id " +
                  "\twhere tc.subjectId = :themeId and c.hidden = false " +
                  "\tand c.createdAt > :afterDate")
                .setParameter("themeId", themeId)
                .setParameter("afterDate", afterDate)
                .getSingleResult();
        return activeCount.longValue();
    }

}
