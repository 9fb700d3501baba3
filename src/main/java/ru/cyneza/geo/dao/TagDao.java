/*
 * Declares tag data access: pattern, exact and case-insensitive name lookups, a special-tag type
 * check, usage counts per branch, and top tags across given organizations.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.SpecialTag;
import ru.cyneza.geo.models.Tag;

public interface TagDao extends Dao<Tag> {
    List<Tag> findByNamePattern(String namePattern);

    @Deprecated List<Tag> findByKeyword(String keyword);

    SpecialTag getTagType(Tag tag);

    Tag findExactName(String name);

    List<Tag> findTagsByNameIgnoreCase(String name);

    long getCountUseTagInRSBranch(Long idBranch, Long idTag);

    List<Tag> getTopTagsByOrganizationsId(List<Long> organizationIds, int limit);

    Tag findTagByYandexStat(String type, Long id);
}
