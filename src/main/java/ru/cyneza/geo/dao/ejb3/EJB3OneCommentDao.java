/*
 * Runs native SQL that lists OneComment rows by joining themecomments, whose subjectid links a
 * comment thread to its subject: an organization, a news item or a Tiding. The two branch methods
 * return an empty list for a null branch, and otherwise bind its id as rsbranchId. Every query
 * sorts by createdat descending, so the newest comments come first.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.Collections;
import java.util.List;

import ru.cyneza.geo.dao.OneCommentDao;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.comments.OneComment;

public class EJB3OneCommentDao extends EJB3Dao<OneComment> implements OneCommentDao {
    private static final long serialVersionUID = 1L;

    @Override
    public Class<OneComment> getPersitentClass() {
        return OneComment.class;
    }

    @Override
    public List<OneComment> getOrganizationResponseInBranch(RSBranch rsBranch) {
        // A null branch returns before rsBranch.getId() is reached.
        if (rsBranch == null) {
            return Collections.emptyList();
        }
        // Comments on threads whose subject is an abstractorganization in the branch; the branch
        // test sits in the join condition, which with inner joins filters the same way a WHERE
        // clause would.
        return getEntityManager()
                .createNativeQuery(
                        "select oc.* from abstractorganization ao "
                                + " join themecomments thc on thc.subjectid = ao.id "
                                + " \tand ao.branch_id = :rsbranchId "
                                + " join onecomment oc on thc.id = oc.themecomments_id "
                                + " order by oc.createdat desc", OneComment.class)
                .setParameter("rsbranchId", rsBranch.getId()).getResultList();
    }

    @Override
    public List<OneComment> getOrganizationNewsCommentsInBranch(RSBranch rsBranch) {
        // A null branch returns early here as well, without querying.
        if (rsBranch == null) {
            return Collections.emptyList();
        }
        // Walks from news item to newsfeed to organization to abstractorganization to reach the
        // branch, so only news of organizations in that branch contributes comments.
        return getEntityManager()
                .createNativeQuery(
                        "select oc.* " + " from NewsInformation ni "
                                + " join newsfeed nf on nf.id=ni.newsfeed_id "
                                + " join organization o on o.id = nf.organization_id "
                                + " join themecomments thc on thc.subjectid = ni.id "
                                + " join onecomment oc on thc.id = oc.themecomments_id "
                                + " join abstractorganization ao on ao.id=o.abstractorganization_id "
                                + " \tand ao.branch_id = :rsbranchId "
                                + " order by oc.createdat desc", OneComment.class)
                .setParameter("rsbranchId", rsBranch.getId()).getResultList();
    }

    @Override
    public List<OneComment> getTidingComments() {
        // This query has no branch filter and returns comments on every Tiding,
        // newest first.
        return getEntityManager()
                .createNativeQuery(
                        "select oc.* " + " from Tiding t "
                                + "  join themecomments thc on thc.subjectid = t.id "
                                + "  join onecomment oc on thc.id = oc.themecomments_id "
                                + " order by oc.createdat desc", OneComment.class)
                .getResultList();
    }

}
