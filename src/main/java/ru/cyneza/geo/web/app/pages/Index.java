package ru.cyneza.geo.web.app.pages;

import com.googlecode.melnetec.utils.HttpException;

import java.util.LinkedHashMap;

import org.apache.tapestry5.EventContext;

import ru.cyneza.geo.models.SearchModel;

/**
 * Start page. Tapestry hands a path naming no page to this page as activation context, so such
 * a path is answered with "not found". Its map search completes organizations and streets of the
 * current town.
 */
public class Index {

    /**
     * A path such as "/foo" names no page and arrives here with one context value.
     */
    void onActivate(EventContext context) {
        if (context.getCount() > 0) {
            throw new HttpException(404);
        }
    }

    public LinkedHashMap<String, SearchModel[]> getSearchModels() {
        // Insertion order is kept, so "Всё" is listed first.
        LinkedHashMap<String, SearchModel[]> models = new LinkedHashMap<String, SearchModel[]>();
        models.put("Всё", new SearchModel[] {SearchModel.ORGANIZATION, SearchModel.STREET});
        models.put("Организации", new SearchModel[] {SearchModel.ORGANIZATION});
        models.put("Улицы", new SearchModel[] {SearchModel.STREET});
        return models;
    }
}
