/*
 * Stores a map marker's position, style, text, marker image URL and zoom as a MapMarkerParam
 * entity and returns its id as a string, which serves as the key for a link to that place.
 * getThisPlaceLink delegates to savePointParams, which persists the entity between an explicit
 * begin and commit on the DaoManager.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;

import ru.cyneza.geo.models.urlReduction.MapMarkerParam;
import ru.cyneza.geo.services.MapPopupsService;

public class MapPopupsServiceImpl implements MapPopupsService {

    private DaoManager daoManager;

    public MapPopupsServiceImpl(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    @Override
    public String getThisPlaceLink(String style, String text, String markerUrl, double lon, double lat, Integer zoom) {
        MapMarkerParam mapMarkerParam = savePointParams(style, text, markerUrl, lat, lon, zoom);
        // The id is read after save and commit, so it is whatever identifier the DAO assigned when
        // saving.
        return mapMarkerParam.getId().toString();
    }

    private MapMarkerParam savePointParams(String style, String text, String markerUrl, double lat, double lon, Integer zoom) {
        MapMarkerParam mapMarkerParam = new MapMarkerParam();
        mapMarkerParam.setLat(lat);
        mapMarkerParam.setLon(lon);
        mapMarkerParam.setStyle(style);
        mapMarkerParam.setText(removeTags(text));
        mapMarkerParam.setMarkerUrl(markerUrl);
        mapMarkerParam.setZoom(zoom);
        daoManager.begin();
        daoManager.getGenericDao().save(mapMarkerParam);
        daoManager.commit();
        return mapMarkerParam;
    }

    /**
     * Replaces every "<" with "&lt;" and every ">" with "&gt;", and leaves null as null; for
     * example "<b>Hi</b>" becomes "&lt;b&gt;Hi&lt;/b&gt;".
     */
    private String removeTags(String text) {
        if(text!=null){
            return text.replaceAll("<", "&lt;").replaceAll(">","&gt;");                
        }
        return null;
    }

}
