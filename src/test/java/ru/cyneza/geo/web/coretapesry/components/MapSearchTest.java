package ru.cyneza.geo.web.coretapesry.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.googlecode.telvelix.dao.DaoManager;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import name.evnevan.jsconfiguration.Configuration;

import org.apache.tapestry5.json.JSONArray;
import org.apache.tapestry5.json.JSONObject;
import org.junit.Test;

import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.SearchModel;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.playbill.WebTown;
import ru.cyneza.geo.web.app.WebAppRunner;
import ru.cyneza.mapServiceClient.map.service.impl.ThriftHosts;
import ru.cyneza.mapServiceStub.MapServiceStub;

/**
 * The map search of the start page: what is typed goes, as its script sends it, to the
 * component's autocomplete request, which asks the map service (the stand-in, over Thrift,
 * reading the server database) for organizations and streets of the current town.
 */
public class MapSearchTest {

    @Test
    public void startPageCompletesOrganizationAndStreet() throws Exception {
        WebAppRunner.start();
        // The nanoTime suffix changes on every run, so rows left by an earlier run can't match
        // this run's query.
        String key = "zq" + System.nanoTime();
        Street street = new Street();
        Building building = new Building();
        AbstractOrganization abstractOrganization = new AbstractOrganization();
        Organization organization = new Organization();
        DaoManager dm = WebAppRunner.daoManager();
        try {
            dm.begin();
            // The town comes from the first WebTown whose key is "nvkz"; get(0) throws
            // IndexOutOfBoundsException if the loaded sample has no such town.
            Town town = dm.getGenericDao().findAllByProperty(WebTown.class, "key", "nvkz").get(0).getTown();
            street.setName(key + " street");
            street.setTown(town);
            building.setTown(town);
            building.setStreet(street);
            abstractOrganization.setName(key + " org");
            organization.setAbstractOrganization(abstractOrganization);
            organization.setBuilding(building);
            // Rows are saved in the order of their references: the building points at the street,
            // and the organization at the abstract organization and the building.
            dm.getGenericDao().save(street);
            dm.getGenericDao().save(building);
            dm.getGenericDao().save(abstractOrganization);
            dm.getGenericDao().save(organization);
            dm.commit();
        } finally {
            dm.close();
        }

        // the map service where the portal's configuration (paths.mapApiServers) looks for it
        ThriftHosts hosts = WebAppRunner.registry().getService(Configuration.class)
                .getBean(ThriftHosts.class, "paths.mapApiServers");
        // Only the port of the first configured host is taken.
        MapServiceStub mapService = new MapServiceStub(hosts.getHosts()[0].getPort());
        mapService.start();
        try {
            String page = WebAppRunner.request("/", null)[1];
            // Group 1 is the second argument of the MapAutocomplete constructor in the page's
            // script, which is the link the requests go to.
            Matcher script = Pattern.compile("new rs\\.zapa\\.MapAutocomplete\\(input, '([^']*)'").matcher(page);
            assertTrue(page, script.find());
            // The first "key" value on the page is taken as the search model to send.
            Matcher model = Pattern.compile("\"key\":\"([^\"]*)\"").matcher(page);
            assertTrue(page, model.find());

            // The query is upper-cased while the names were saved in lower case, so a match shows
            // that the search ignores case; the organization must come before the street.
            JSONArray suggestions = complete(script.group(1), key.toUpperCase(), model.group(1));
            assertEquals(suggestions.toString(), 2, suggestions.length());
            assertEquals(key + " org", suggestions.getJSONObject(0).getString("completeText"));
            // itemId carries the abstract organization's id, not the id of the Organization row.
            assertEquals(abstractOrganization.getId().longValue(), suggestions.getJSONObject(0).getLong("itemId"));
            assertEquals(key + " street", suggestions.getJSONObject(1).getString("completeText"));
            assertEquals(SearchModel.STREET.getIndex(), suggestions.getJSONObject(1).getInt("itemType"));

            // A query that fits neither name gives an empty suggestions array with status 200, not
            // an error.
            assertEquals(0, complete(script.group(1), key + "-none", model.group(1)).length());
        } finally {
            mapService.stop();
            // the rows go again: they would hold the default town (the sample's) when the sample is reloaded
            dm = WebAppRunner.daoManager();
            try {
                dm.begin();
                dm.getGenericDao().remove(Organization.class, organization.getId());
                dm.getGenericDao().remove(AbstractOrganization.class, abstractOrganization.getId());
                dm.getGenericDao().remove(Building.class, building.getId());
                dm.getGenericDao().remove(Street.class, street.getId());
                dm.commit();
            } finally {
                dm.close();
            }
        }
    }

    /**
     * The suggestions of the autocomplete request as mapAutocomplete.js makes it (GET, query and
     * the chosen search model).
     */
    private static JSONArray complete(String link, String query, String searchModel) throws Exception {
        // Both parameters are URL-encoded as UTF-8; answer[0] is the status text and answer[1] the
        // body, as the checks below read them.
        String[] answer = WebAppRunner.request(link + "?query=" + URLEncoder.encode(query, "UTF-8")
                + "&searchModel=" + URLEncoder.encode(searchModel, "UTF-8"), null);
        assertEquals(answer[1], "200", answer[0]);
        JSONObject json = new JSONObject(answer[1]);
        // The response echoes the query as sent, which here is the upper-cased key.
        assertEquals(query, json.getString("query"));
        return json.getJSONArray("suggestions");
    }
}
