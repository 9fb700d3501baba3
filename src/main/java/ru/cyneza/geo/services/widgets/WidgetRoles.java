/*
 * Decides from a widget's type whether it may be edited, with a general list and wider lists for
 * administrators and managers. Each check scans its own array and compares with equals.
 */
package ru.cyneza.geo.services.widgets;

import ru.cyneza.geo.web.widgets.models.Widget;

/**
 * Класс описывает: Роли пользователя...
 * Defines: Roles...
 */
public class WidgetRoles {
    private String[] pagesEdited = {"news", "similarOrganizations"};
    /**
     * The admin and manager lists are the same. Both add panorama to the general list, so a
     * panorama widget passes only the admin and manager checks.
     */
    private String[] pagesEditedByAdmin = {"news", "similarOrganizations", "panorama"};
    private String[] pagesEditedByManager = {"news", "similarOrganizations", "panorama"};

    public boolean isEdited(Widget widget) {
        String type = widget.getType();
        for (String pageName : pagesEdited) {
            // Calling equals on the list entry means a null widget type gives false instead of
            // throwing.
            if (pageName.equals(type))
                return true;
        }
        return false;
    }

    public boolean isEditedByAdmin(Widget widget) {
        String type = widget.getType();
        for (String pageName : pagesEditedByAdmin) {
            if (pageName.equals(type))
                return true;
        }
        return false;
    }

    public boolean isEditedByManager(Widget widget) {
        String type = widget.getType();
        for (String pageName : pagesEditedByManager) {
            if (pageName.equals(type))
                return true;
        }
        return false;
    }
}
