/*
 * Long-keyed tag group access with free tags by keyword and the child groups of a parent group.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.TagGroup;

public interface TagGroupDao extends com.googlecode.telvelix.dao.Dao<Long, TagGroup> {

	List<Tag> getFreeTags(String keyword);

	List<TagGroup> getChilds(TagGroup parentTg);

}
