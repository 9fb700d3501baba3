package ru.cyneza.geo.services;

import ru.cyneza.geo.models.EventLogType;
import ru.cyneza.geo.models.comments.ThemeComments;

public interface ThemeCommentsService {

    /**
     * The url is stored on the record when it is first created.
     */
    public ThemeComments getThemeComments(Long subjectId, String url);

    /**
     * Same as above; the type is only used when the record is first created.
     */
    public ThemeComments getThemeComments(Long subjectId, String url, EventLogType type);
}
