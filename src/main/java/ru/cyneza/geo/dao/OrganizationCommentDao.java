/*
 * Stores and reads a single comment string per organization, keyed by organization id.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.advertisment.OrganizationComment;

public interface OrganizationCommentDao  extends Dao<OrganizationComment>{

    void saveComment(Long organization, String comment);

    String getComment(Long organizationId);
}
