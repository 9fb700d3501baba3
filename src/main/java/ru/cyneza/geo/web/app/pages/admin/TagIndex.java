package ru.cyneza.geo.web.app.pages.admin;

import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.web.coretapesry.pages.BeanIndex;

/**
 * Admin list of tags (page "admin/tagindex"; security.conf.js requires the admin role).
 */
public class TagIndex extends BeanIndex<Tag> {

    @Override
    public Class<Tag> getBeanClass() {
        // Ties the generic bean list to the Tag entity.
        return Tag.class;
    }
}
