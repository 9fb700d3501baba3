package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.social.BlogPost;

/**
 * DAO for blog posts created from organizations.
 */
public interface BlogPostDao extends Dao<BlogPost> {

    /**
     * Находит все посты созданные на основе заданной организации
     */
    List<BlogPost> findForOrganization(long organizationId);

    /**
     * Найти несколько записей, для блоков для организации
     */
    List<BlogPost> findLatestForOrganizations(Long organizationId);
}
