package ru.cyneza.geo.web.app.pages.admin;

import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.web.coretapesry.pages.BeanPage;

/**
 * Admin editor of one tag (page "admin/tagedit/ID", a new tag without id).
 */
public class TagEdit extends BeanPage<Tag> {

    @Override
    public Class<Tag> getBeanClass() {
        // Ties the generic bean editor to the Tag entity.
        return Tag.class;
    }
}
