package ru.cyneza.geo.services;

import ru.cyneza.geo.models.EventLogType;
import ru.cyneza.geo.models.comments.ThemeComments;

public interface ThemeCommentsService {

    /**
     * The type string picks which kind of object the id refers to.
     */
    public ThemeComments getThemeComments(Long objectId, String type);

    /**
     * Same as above, limited to comments with the given event log status.
     */
    public ThemeComments getThemeComments(Long objectId, String type, EventLogType status);
}
