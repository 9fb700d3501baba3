package ru.cyneza.geo.web.coretapesry.components;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.apache.commons.io.IOUtils;
import org.apache.tapestry5.json.JSONArray;
import org.apache.tapestry5.json.JSONObject;
import org.apache.tapestry5.services.Request;
import org.hibernate.ejb.HibernatePersistence;
import org.junit.Test;

import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.SearchModel;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.playbill.WebTown;
import ru.cyneza.mapServiceClient.map.service.impl.MapServiceManagerImpl;
import ru.cyneza.mapServiceClient.map.service.impl.ThriftHosts;
import ru.cyneza.mapServiceStub.MapServiceStub;

/**
 * The map search asks the map service (the stand-in, over Thrift, reading the server database)
 * to complete a query for organizations and streets of the current town.
 */
public class MapSearchTest {

    @Test
    public void completesOrganizationAndStreet() throws Exception {
        final String key = "zq" + System.nanoTime();
        EntityManagerFactory factory = new HibernatePersistence().createEntityManagerFactory("geoserver", System.getProperties());
        EntityManager em = factory.createEntityManager();
        WebTown webTown = new WebTown();
        Organization organization = new Organization();
        Street street = new Street();
        try {
            em.getTransaction().begin();
            Town town = new Town();
            town.setName(key);
            em.persist(town);
            webTown.setKey(key);
            webTown.setTown(town);
            em.persist(webTown);
            street.setName(key + " street");
            street.setTown(town);
            em.persist(street);
            Building building = new Building();
            building.setTown(town);
            building.setStreet(street);
            em.persist(building);
            AbstractOrganization abstractOrganization = new AbstractOrganization();
            abstractOrganization.setName(key + " org");
            em.persist(abstractOrganization);
            organization.setAbstractOrganization(abstractOrganization);
            organization.setBuilding(building);
            em.persist(organization);
            em.getTransaction().commit();
        } finally {
            em.close();
            factory.close();
        }

        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        MapServiceStub mapService = new MapServiceStub(port);
        mapService.start();
        MapServiceManagerImpl manager = new MapServiceManagerImpl(new ThriftHosts("localhost", port));
        try {
            manager.setTownId(webTown.getId());
            MapSearch search = new MapSearch();
            LinkedHashMap<String, SearchModel[]> models = new LinkedHashMap<String, SearchModel[]>();
            models.put("all", new SearchModel[] {SearchModel.ORGANIZATION, SearchModel.STREET});
            inject(search, "searchModels", models);
            inject(search, "mapServiceManager", manager);
            final Map<String, String> parameters = new LinkedHashMap<String, String>();
            parameters.put("query", key.toUpperCase());
            parameters.put("searchModel", "all");
            inject(search, "request", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Request.class},
                    new InvocationHandler() {
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            return parameters.get(args[0]);
                        }
                    }));

            InputStream stream = search.onRequestForAutocomplete().getStream();
            JSONArray suggestions = new JSONObject(IOUtils.toString(stream, "UTF-8")).getJSONArray("suggestions");

            assertEquals(2, suggestions.length());
            assertEquals(key + " org", suggestions.getJSONObject(0).getString("completeText"));
            assertEquals(organization.getAbstractOrganization().getId().longValue(), suggestions.getJSONObject(0).getLong("itemId"));
            assertEquals(key + " street", suggestions.getJSONObject(1).getString("completeText"));
            assertEquals(SearchModel.STREET.getIndex(), suggestions.getJSONObject(1).getInt("itemType"));
        } finally {
            manager.close();
            mapService.stop();
        }
    }

    private static void inject(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
