/*
 * Autocomplete input backed by the map service. The template receives layout values, the search
 * model keys with their positional indexes, and the hints as JSON. Client requests go to the
 * requestForAutocomplete event link with a query and an optional searchModel key. That key, or all
 * models when it is absent, is reduced to a bitmask search type. A MapService Thrift client is
 * then called with that type, and the items come back as {query, suggestions}. Each suggestion
 * object carries completeText, itemId and itemType.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.dalbeno.log.LoggerFactory;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.StreamResponse;
import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.json.JSONArray;
import org.apache.tapestry5.json.JSONObject;
import org.apache.tapestry5.services.Request;
import org.apache.thrift.TException;
import org.slf4j.Logger;

import ru.cyneza.geo.models.SearchModel;
import ru.cyneza.geo.web.coretapesry.JSONStreamResponse;
import ru.cyneza.mapServiceClient.map.service.MapServiceManager;
import ru.cyneza.mapServiceClient.thrift.modules.CompleteItem;
import ru.cyneza.mapServiceClient.thrift.modules.MapService;
import ru.cyneza.mapServiceClient.thrift.modules.OptionalParameters;

@IncludeJavaScriptLibrary(value = {
    "classpath:js/zapa/mapAutocomplete.js"})
public class MapSearch {

    private static final Logger LOGGER = LoggerFactory.make();
    @Property
    @Parameter(required = true, allowNull = false)
    private String id;
    @Property
    @Parameter(value = "2")
    private int minChars;
    @Property
    @Parameter(value = "0")
    private int width;
    @Property
    @Parameter(required = true, allowNull = false)
    private String onSelect;
    @Property
    @Parameter(defaultPrefix = BindingConstants.LITERAL, value = "null")
    private String parameterName;
    @Parameter
    private List<String> searchHints;
    // Each key maps to a group of models. The iteration order of the LinkedHashMap fixes the index
    // that getSearchModels gives each key.
    @Parameter(required = true, allowNull = false)
    private LinkedHashMap<String, SearchModel[]> searchModels; //индекс в этом мапе берется по порядку следования моделей
    @Property
    @Parameter(value = "true", allowNull = false)
    private boolean showButton;
    @Parameter
    private String value;
    @Inject
    private ComponentResources resources;
    @Inject
    private Request request;
    @Inject
    private MapServiceManager mapServiceManager;

    public String getRightInputPosition() {
        // Reserves 85px on the right of the input for the button when the button is shown.
        if (showButton) {
            return "85px";
        }
        return "0";
    }

    public String getStyleAutocompleter() {
        // A width of 0, the default, means no inline width style is written.
        if (width == 0) {
            return "";
        }
        return "width:" + width + "px";
    }

    public StreamResponse onRequestForAutocomplete() {
        // Both parameters are passed on as they are, and either can be null.
        String query = request.getParameter("query");
        String searchModel = request.getParameter("searchModel");
        return new JSONStreamResponse(getResponseForQuery(query, searchModel));
    }

    public String getLinkToAutocompleteRequest() {
        return resources.createEventLink("requestForAutocomplete").toURI();
    }

    /*Формируем джейсон ответ.*/
    private JSONObject getResponseForQuery(String query, String searchModel) {
        JSONObject json = new JSONObject();
        json.put("query", query);
        json.put("suggestions", getSuggestinos(query, searchModel));
        return json;
    }

    /*Получаем саджесты с сервера.*/
    private JSONArray getSuggestinos(String query, String searchModel) {

        JSONArray result = new JSONArray();
        short searchType;
        if (searchModel != null) {
            // A present searchModel parameter is used as a map key, so it must exist in
            // searchModels. Otherwise get returns null and the loop in getSearchTypeByModel
            // throws.
            searchType = Short.valueOf(getSearchTypeByModel(searchModel));
        } else {
            // With no model selected, the search type covers every model in every group.
            searchType = getSearchType();
        }

        try {
            MapService.Client client = mapServiceManager.getClient(MapService.Client.class);
            // Passes an OptionalParameters with its defaults, and the search type as a bitmask.
            List<CompleteItem> completeOrganization = client.complete(searchType, query, new OptionalParameters());

            for (CompleteItem item : completeOrganization) {
                JSONObject object = new JSONObject();
                object.put("completeText", item.getCompleteText());
                object.put("itemId", item.getItemId());
                object.put("itemType", item.getItemType());
                result.put(object);
            }

            return result;
        } catch (TException e) {
            LOGGER.error("Error while get method 'completeOrganization'");
        }

        // On a TException, the error is logged and null is returned, so getResponseForQuery stores
        // null under "suggestions".
        return null;
    }

    private short getSearchType() {
        // The set drops repeats by SearchModel equality before the indexes are ORed together.
        Set<SearchModel> models = new HashSet<SearchModel>();
        for (String key : searchModels.keySet()) {
            for (SearchModel searchModel : searchModels.get(key)) {
                models.add(searchModel);
            }
        }

        // The indexes are ORed into one mask. For example, models with indexes 1 and 4, each seen
        // any number of times, give 1 | 4 = 5.
        short result = 0;
        for (SearchModel model : models) {
            result |= model.getIndex();
        }

        return result;
    }

    private short getSearchTypeByModel(String key) {
        Set<SearchModel> models = new HashSet<SearchModel>();

        // Same bitmask as getSearchType, but restricted to one group. For example, a key mapped to
        // models with indexes 2 and 8 gives 10.
        for (SearchModel searchModel : searchModels.get(key)) {
            models.add(searchModel);
        }

        short result = 0;
        for (SearchModel model : models) {
            result |= model.getIndex();
        }

        return result;
    }

    public JSONArray getSearchModels() {
        JSONArray result = new JSONArray();
        // The index counts from 0 in key order. For example, keys "a" then "b" produce
        // {key:"a",index:0} and {key:"b",index:1}.
        int i = 0;
        for (String key : searchModels.keySet()) {
            JSONObject json = new JSONObject();
            json.put("key", key);
            json.put("index", i);
            result.put(json);
            i++;
        }
        return result;
    }

    public String getSearchHints() {
        // Null and empty lists both give the literal "[]", so the client always receives a JSON
        // array.
        if (searchHints == null || searchHints.size() == 0) {
            return "[]";
        }

        JSONArray jsonArray = new JSONArray();
        for (String hint : searchHints) {
            jsonArray.put(hint);
        }

        return jsonArray.toString();
    }

    public String getValue() {
        // Null is turned into "" so the input never renders a missing value.
        if (value != null) {
            return value;
        }

        return "";
    }
}
