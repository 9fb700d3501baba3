/*
 * Turns search model objects into SearchItem entries, choosing the item class by the object's
 * runtime type and giving each one the shared Style. Street and building items also take the
 * assembly town id from the SettingsManager, so setSettingsManager must be called before creating
 * them. Style is passed through without any check.
 */
package ru.cyneza.geo.gui.components.search.items;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.routing2.StationPlace;
import ru.cyneza.geo.search.SearchType;

/**
 * Фабрика для создания объекта SearchItem по типу задачи поиска
 */
public class SearchItemFactory {

    private Style style;
    private SettingsManager settingsManager;

    public SearchItem getItem(Organization object) {
        return new SearchOrganizationItem(object, getStyle());
    }

    public SearchItem getItem(Street object) {
        return new SearchStreetItem(object, getStyle(), settingsManager.getAssemblyTownID());
    }

    public SearchItem getItem(Building object) {
        return new SearchBuildingItem(object, getStyle(), settingsManager.getAssemblyTownID());
    }

    public SearchItem getItem(Tag object) {
        return new SearchTagItem(object, getStyle());
    }
    
    public SearchItem getItem(StationPlace object) {
        return new SearchSationPlaceItem(object, getStyle());
    }
    
    public SearchItem getItem(Town object) {
        return new SearchTownItem(object, getStyle());
    }

    /**
     * Создание item для произвольного типа
     * @param object критерий поиска
     * @return созданный объект SearchItem
     */
    public SearchItem getItem(Object object) {
        // The tests run in this order and the first match wins; each cast selects the typed
        // overload at compile time. A null object fails every test and then throws
        // NullPointerException at toString.
        if (object instanceof Street)
            return getItem((Street) object);
        if (object instanceof Organization)
            return getItem((Organization) object);
        if (object instanceof Tag)
            return getItem((Tag) object);
        if (object instanceof Building)
            return getItem((Building) object);
        if (object instanceof Town)
            return getItem((Town) object);
        if(object instanceof StationPlace)
            return getItem((StationPlace) object);
        
        // Any other object becomes a generic OTHER item named by its toString. The object is kept
        // through setObject, so a caller can get it back with getObject.
        SimpleItem item = new SimpleItem(SearchType.OTHER, object.toString(), getStyle());
        item.setObject(object);
        return item;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setSettingsManager(SettingsManager settingsManager) {
        this.settingsManager = settingsManager;
    }

    public SettingsManager getSettingsManager() {
        return settingsManager;
    }

}
