/*
 * Backs an editing form for one Organization held in the value parameter. The form covers its
 * address, office number, keywords, tags, contacts, weekly work hours, linked cards and the time
 * of its last change. Address and tag fields are driven from the browser: each get...Link or
 * get...Url getter renders an event link, and the matching on... handler answers with JSON for a
 * suggestion list, a single-match check, or the creation of a town, street or building. Submitted
 * values come back through setters that rewrite the organization, while setupRender seeds the
 * selected town and street read by the address getters. Work hours are staged in a per-request
 * seven-day buffer, and the day checkbox setter attaches that buffer's times to the organization.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.GenericDao;
import com.googlecode.telvelix.dao.Order;
import com.googlecode.telvelix.dao.filter.DefaultFilter;
import com.googlecode.telvelix.dao.filter.LikeMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;

import org.apache.commons.lang.StringUtils;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.StreamResponse;
import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.IncludeStylesheet;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.json.JSONArray;
import org.apache.tapestry5.json.JSONObject;
import org.apache.tapestry5.services.Request;

import ru.cyneza.geo.dao.BuildingDao;
import ru.cyneza.geo.dao.StreetDao;
import ru.cyneza.geo.dao.TagDao;
import ru.cyneza.geo.dao.TownDao;
import ru.cyneza.geo.geom.services.GeometryService;
import ru.cyneza.geo.geom.services.GeoobjectResolver;
import ru.cyneza.geo.models.Card;
import ru.cyneza.geo.models.Keyword;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.WorkDay;
import ru.cyneza.geo.models.WorkTimes;
import ru.cyneza.geo.models.callcenter.audit.OrganizationAudit;
import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.models.contact.EmailContact;
import ru.cyneza.geo.models.contact.FaxContact;
import ru.cyneza.geo.models.contact.ICQContact;
import ru.cyneza.geo.models.contact.JabberContact;
import ru.cyneza.geo.models.contact.MobilePhoneContact;
import ru.cyneza.geo.models.contact.PSTNPhoneContact;
import ru.cyneza.geo.models.contact.SipPhoneContact;
import ru.cyneza.geo.models.contact.SkypeContact;
import ru.cyneza.geo.models.contact.WebPageContact;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.services.HumanizeTelephoneService;
import ru.cyneza.geo.services.WebTownService;
import ru.cyneza.geo.utils.JsonUtils;
import ru.cyneza.geo.web.coretapesry.JSONStreamResponse;
import ru.cyneza.utils.OrganizationToolkit;

/**
 * Loads Prototype, the map autocomplete script and this component's own script; these call the
 * event links built below and read the JSON shapes the handlers return.
 */
@IncludeJavaScriptLibrary(
{
    "${tapestry.scriptaculous}/prototype.js",
    "classpath:js/zapa/mapAutocomplete.js",
    "classpath:/ru/cyneza/geo/web/coretapesry/components/OrganizationEdit.js"
})
@IncludeStylesheet("classpath:portal/css/callmanager.css")
public class OrganizationEdit
{

    // Day indexes 0 to 6, handed to the template as the loop source; the same index picks a label
    // from DAY_NAMES and an entry in the work-hours buffer, so both arrays must keep seven entries
    // in the same order.
    private static final int[] DAY_NUMS = { 0, 1, 2, 3, 4, 5, 6 };

    // Short weekday labels beginning with Monday, looked up by the current day index in
    // getDayName.
    private static final String[] DAY_NAMES = { "Пн.", "Вт.", "Ср.", "Чт.", "Пт.", "Сб.", "Вс." };

    // Prefix that getHistoryEditURL joins with the organization id.
    private static final String URL_HISTORY_EDIT = "/web-data-manager/organization/detail/";

    // Contact classes in the order the form offers them; parseContactsData tries them in this
    // order and keeps the first one whose type string equals the submitted type.
    private static final List<Class<? extends Contact>> CONTACT_TYPES = new ArrayList<>();

    public static class TownPresence
    {
        private Long id;

        private String name;

        public Long getId()
        {
            return id;
        }

        public void setId(Long id)
        {
            this.id = id;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

    }

    // Flat shape that JsonUtils.parseArray fills from each object of the contacts JSON. Its four
    // properties match the keys getContactsData writes, so data rendered by the getter can be
    // submitted back unchanged.
    public static class JsonContact
    {
        private Long id;

        private String value;

        private String comment;

        private String type;

        public Long getId()
        {
            return id;
        }

        public void setId(Long id)
        {
            this.id = id;
        }

        public String getValue()
        {
            return value;
        }

        public void setValue(String value)
        {
            this.value = value;
        }

        public String getComment()
        {
            return comment;
        }

        public void setComment(String comment)
        {
            this.comment = comment;
        }

        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

    }

    // Registers the nine contact classes once, when the class loads; reordering these lines
    // changes both the select list order and which class is tried first when matching.
    static
    {
        CONTACT_TYPES.add(PSTNPhoneContact.class);
        CONTACT_TYPES.add(MobilePhoneContact.class);
        CONTACT_TYPES.add(SipPhoneContact.class);
        CONTACT_TYPES.add(SkypeContact.class);
        CONTACT_TYPES.add(WebPageContact.class);
        CONTACT_TYPES.add(FaxContact.class);
        CONTACT_TYPES.add(EmailContact.class);
        CONTACT_TYPES.add(JabberContact.class);
        CONTACT_TYPES.add(ICQContact.class);
    }

    // Town shown in the address fields when the organization has no building yet.
    @org.apache.tapestry5.annotations.Parameter(required = true)
    private Town defaultTown;

    // The edited organization; every getter and setter below reads or writes through it, and it
    // may not be null.
    @org.apache.tapestry5.annotations.Parameter(required = true, allowNull = false, principal = true, autoconnect = true)
    private Organization value;

    // Tag limit supplied by the container and exposed to the template through its generated
    // accessor.
    @org.apache.tapestry5.annotations.Parameter(required = true)
    // максимальное кол-во Tag-ов
    @Property
    private int maxTags;

    // Seeded in setupRender from the organization's building and read by the street getters; null
    // means no street is shown.
    private Street selectedStreet;

    // Seeded in setupRender from the building or defaultTown and read by the town getters.
    private Town selectedTown;

    @Property
    private int varIndex;

    @Property
    private RSBranch currentRSBranch;

    @Property
    private Tag currentTag;

    @Property
    // тип контакта
    private String typeContact;

    // Contact the template loop is on; getCurrentContactValue formats it.
    @Property
    private Contact currentContact;

    // Index of the weekday the template is rendering or submitting. It selects the buffer entry
    // for every work-time accessor and must stay within 0 to 6.
    @Property
    private int day;

    // время работы для каждого дня недели
    private List<WorkDay> workWeak;

    // In Tapestry an assignment to a parameter field is written back to its binding, so a list
    // created below reaches the container.
    @org.apache.tapestry5.annotations.Parameter(required = true)
    // облистованные карты
    private List<Card> cardset; // Линкованные

    // Card id the template loop is on, used as the key into cards.
    @Property
    private Long currentCardKey;

    // All cards by id, rebuilt by initCards; card names and checked states are looked up here, so
    // the map must be loaded before those accessors run.
    private Map<Long, Card> cards;

    @Inject
    private ComponentResources resources;

    @Inject
    private Request request;

    @Inject
    private DaoManager daoManager;

    @Inject
    private EntityManager entityManager;

    @Inject
    private HumanizeTelephoneService humanizeTelephoneService;

    @Inject
    private WebTownService webTownService;
    
    // Tapestry render-phase method. With no building, the default town and no street are shown;
    // otherwise both come from the building, so a building on a street in some town fills the
    // street and town fields with that street and that town.
    public void setupRender()
    {
        final Building building = value.getBuilding();
        if (building == null)
        {
            this.selectedTown = defaultTown;
            this.selectedStreet = null;
        }
        else
        {
            this.selectedStreet = building.getStreet();
            this.selectedTown = building.getTown();
        }
    }

    public Long getId()
    {
        return value.getId();
    }

    // Returns the word none when a town is selected and an empty string otherwise; the template
    // receives the value as is.
    public String getTownStatus()
    {
        if (selectedTown != null)
        {
            return "none";
        }
        return "";
    }

    // With no selected town this yields the four-letter text null rather than a Java null, so the
    // template always receives a string.
    public String getTownId()
    {
        if (selectedTown != null)
        {
            return selectedTown.getId().toString();
        }

        return "null";
    }

    public String getTownName()
    {
        if (selectedTown != null)
        {
            return selectedTown.getName();
        }

        return "";
    }

    // Event link for onTownsUpdate; every get...Link and get...Url getter below follows this
    // pattern, naming the event its handler answers.
    public String getTownsUpdateLink()
    {
        return resources.createEventLink("townsUpdate").toString();
    }

    // Answers the town autocomplete. The query is lower-cased and given a trailing wildcard, so
    // typing Mos searches for mos% case-insensitively, with results sorted by name. Each
    // suggestion carries the town name as completeText, its id, itemType 0, and a prefix. The
    // prefix is the region name when the town has a region with a non-blank name, and empty
    // otherwise. The query is echoed so the script can pair the list with what was typed.
    public StreamResponse onTownsUpdate()
    {
        final JSONObject jsonResult = new JSONObject();

        String query = request.getParameter("query");
        final List<Town> towns = daoManager.getGenericDao().findAll(Town.class, new DefaultFilter().ilike("name", query.toLowerCase() + "%"),
                new Order[] { Order.asc("name") });
        final JSONArray suggestions = new JSONArray();

        for (final Town town : towns)
        {
            String prefix = "";
            if ((town.getRegion() != null) && !StringUtils.isBlank(town.getRegion().getName()))
                prefix = town.getRegion().getName();
            final JSONObject object = new JSONObject();
            object.put("completeText", town.getName());
            object.put("itemId", town.getId());
            object.put("itemType", 0);
            object.put("prefix", prefix);
            suggestions.put(object);
        }
        jsonResult.put("query", query);
        jsonResult.put("suggestions", suggestions);

        return new JSONStreamResponse(jsonResult);
    }

    // Link the script calls to resolve typed town text to a single id.
    public String getCheckTownUrl()
    {
        return resources.createEventLink("checkTown").toString();
    }

    // Resolves typed text to one town. A blank query skips the lookup. Exactly one match returns
    // its id and a null errormessage. Two or more matches return a null id and a message with the
    // count, so three matches give a message ending in 3. No match returns null for both.
    // requestId is echoed in every case so the caller can pair the answer with its request.
    public StreamResponse onCheckTown()
    {
        final JSONObject jsonResult = new JSONObject();

        final String query = request.getParameter("query");
        final String requestId = request.getParameter("requestId");

        List<Town> findtowns = null;
        if (!StringUtils.isBlank(query))
        {
            findtowns = daoManager.getDao(TownDao.class).findAllByName(query);
        }

        if ((findtowns != null) && !findtowns.isEmpty())
        {
            if (findtowns.size() == 1)
            {
                jsonResult.put("id", findtowns.get(0).getId());
                jsonResult.put("errormessage", null);

            }
            else
            {
                jsonResult.put("id", null);

                final String errormessage = "По запросу '" + query + "' найдено городов: " + findtowns.size();
                jsonResult.put("errormessage", errormessage);
            }
        }
        else
        {
            jsonResult.put("id", null);
            jsonResult.put("errormessage", null);
        }

        jsonResult.put("requestId", requestId);

        return new JSONStreamResponse(jsonResult);
    }

    // Link for creating a town from the name the user typed.
    public String getNewTownCreateLink()
    {
        return resources.createEventLink("newTownCreate").toString();
    }

    // Creates a town from the townName parameter. Blank text yields only a message. Otherwise the
    // name is trimmed and checked with findAllByName. When nothing is found, the town is saved
    // with population 0 inside a begin/commit pair, and its id is read after commit and returned
    // as townId. An existing name yields an already-exists message instead.
    public StreamResponse onNewTownCreate()
    {
        String townName = request.getParameter("townName");

        final JSONObject json = new JSONObject();
        if (StringUtils.isBlank(townName))
        {
            json.put("message", "Название города не указано");
        }
        else
        {
            townName = townName.trim();
            final List<Town> findTowns = daoManager.getDao(TownDao.class).findAllByName(townName);
            if (findTowns.isEmpty())
            {
                final Town town = new Town();
                town.setName(townName);
                town.setPopulation(0L);

                daoManager.begin();
                daoManager.getGenericDao().save(town);
                daoManager.commit();

                json.put("townId", town.getId());
            }
            else
            {
                json.put("message", "Город " + townName + " уже существует");
            }
        }

        return new JSONStreamResponse(json);
    }

    // Same contract as getTownStatus, keyed on the selected street.
    public String getStreetStatus()
    {
        if (selectedStreet != null)
        {
            return "none";
        }
        return "";
    }

    // Like getTownId, gives the text null when no street is selected.
    public String getStreetId()
    {
        if (selectedStreet != null)
        {
            return selectedStreet.getId().toString();
        }

        return "null";
    }

    public String getStreetName()
    {
        if (selectedStreet != null)
        {
            return selectedStreet.getName();
        }

        return "";
    }

    // Link for street suggestions; the script must send a numeric townId with it.
    public String getStreetsUpdateLink()
    {
        return resources.createEventLink("streetsUpdate").toString();
    }

    // Street autocomplete within one town. townId is parsed with Long.parseLong before any lookup,
    // so it must be numeric. The query gets a leading % before it reaches findAllByNameAndTown.
    // The prefix is the street type name followed by a dot when a type with a non-blank name
    // exists, so a type named ul gives ul. before the street name. The response has the same shape
    // as onTownsUpdate.
    public StreamResponse onStreetsUpdate()
    {
        final JSONObject jsonResult = new JSONObject();

        final String query = request.getParameter("query");
        final Long townId = Long.parseLong(request.getParameter("townId"));
        
        List<Street> streets = null;

        final StreetDao streetDao = daoManager.getDao(StreetDao.class);
        streets = streetDao.findAllByNameAndTown(townId, "%" + query);
        
        final JSONArray suggestions = new JSONArray();
        for (final Street street : streets)
        {
            String prefix = "";
            if ((street.getType() != null) && !StringUtils.isBlank(street.getType().getName()))
                prefix = street.getType().getName() + ".";
            final JSONObject object = new JSONObject();
            object.put("completeText", street.getName());
            object.put("itemId", street.getId());
            object.put("itemType", 0);
            object.put("prefix", prefix);
            suggestions.put(object);
        }
        jsonResult.put("query", query);
        jsonResult.put("suggestions", suggestions);

        return new JSONStreamResponse(jsonResult);
    }

    public String getCheckStreetUrl()
    {
        return resources.createEventLink("checkStreet").toString();
    }

    // Same answer shape as onCheckTown, searched within the town given by townId through
    // findAllByNameAndTownEx. Any exception from the lookup is swallowed and leaves the list null,
    // which produces a null id and a null errormessage, exactly as when nothing matches.
    public StreamResponse onCheckStreet()
    {
        final JSONObject jsonResult = new JSONObject();

        final String query = request.getParameter("query");
        final Long townId = Long.parseLong(request.getParameter("townId"));
        final String requestId = request.getParameter("requestId");

        List<Street> findstreets = null;
        if (!StringUtils.isBlank(query))
        {
			try
			{
				findstreets = daoManager.getDao(StreetDao.class).findAllByNameAndTownEx(townId, query);
			}
			catch (Exception e)
			{
				
			}
        }

        if ((findstreets != null) && !findstreets.isEmpty())
        {
            if (findstreets.size() == 1)
            {
                jsonResult.put("id", findstreets.get(0).getId());
                jsonResult.put("errormessage", null);

            }
            else
            {
                jsonResult.put("id", null);

                final String errormessage = "По запросу '" + query + "' найдено улиц: " + findstreets.size();
                jsonResult.put("errormessage", errormessage);
            }
        }
        else
        {
            jsonResult.put("id", null);
            jsonResult.put("errormessage", null);
        }

        jsonResult.put("requestId", requestId);

        return new JSONStreamResponse(jsonResult);
    }

    // Link for creating a street; the town id travels under the name town_id here.
    public String getNewStreetCreateLink()
    {
        return resources.createEventLink("newStreetCreate").toString();
    }

    // Reads the town from the town_id parameter, unlike the townId used by the other street
    // handlers. A missing or non-numeric value makes parseLong throw NumberFormatException, which
    // leaves the town null; an unknown id does the same. Either way the answer is a
    // could-not-find-town message. A blank street name gives another message. A trimmed name with
    // no match in that town is saved between begin and commit, and its id is returned as streetId.
    public StreamResponse onNewStreetCreate()
    {
        final JSONObject json = new JSONObject();

        Town town;
        try
        {
            final Long townId = Long.parseLong(request.getParameter("town_id"));
            town = daoManager.getGenericDao().findById(Town.class, townId);
        }
        catch (final NumberFormatException e)
        {
            town = null;
        }

        if (town == null)
        {
            json.put("message", "Не удалось обнаружить город.");
        }
        else
        {
            String streetName = request.getParameter("streetName");
            if (StringUtils.isBlank(streetName))
            {
                json.put("message", "Название улицы не должно быть пустым.");
            }
            else
            {
                streetName = streetName.trim();
                final List<Street> findStreets = daoManager.getDao(StreetDao.class).findAllByNameAndTownEx(town.getId(), streetName);
                if (findStreets.isEmpty())
                {
                    final Street street = new Street();
                    street.setTown(town);
                    street.setName(streetName);

                    daoManager.begin();
                    daoManager.getGenericDao().save(street);
                    daoManager.commit();

                    json.put("streetId", street.getId());
                }
                else
                {
                    json.put("message", "Улица " + streetName + " уже существует");
                }
            }
        }

        return new JSONStreamResponse(json);
    }

    // Link for building suggestions; streetId must be numeric.
    public String getBuildingsUpdateLink()
    {
        return resources.createEventLink("buildingsUpdate").toString();
    }

    // Building suggestions for one street. The geometry service gets a resolver that loads any
    // GeoObject by id, and returns a collection of ids derived from the street. The street id
    // itself is then added, so the returned collection must accept add. Buildings are searched
    // over all these ids with the query, and each suggestion shows the building number with an
    // empty prefix.
    public StreamResponse onBuildingsUpdate()
    {
        final JSONObject jsonResult = new JSONObject();

        final String query = request.getParameter("query");
        final Long streetId = Long.parseLong(request.getParameter("streetId"));
        
        List<Building> buildings = null;

        final GenericDao genericDao = daoManager.getGenericDao();
    	Collection<Long> streetsId = GeometryService.getInstance().findAllGeoobjectsIds(new GeoobjectResolver()
		{

			@Override
			public GeoObject resolve(Long geoobjectId)
			{
				return genericDao.findById(GeoObject.class, geoobjectId);
			}
		}, streetId);
    	
    	streetsId.add(streetId);
    	buildings = daoManager.getDao(BuildingDao.class).findByStreetAndiLikeDistinctNumber(streetsId, query);

        final JSONArray suggestions = new JSONArray();
        for (final Building building : buildings)
        {
            final JSONObject object = new JSONObject();
            object.put("completeText", building.getNumber());
            object.put("itemId", building.getId());
            object.put("itemType", 0);
            object.put("prefix", "");
            suggestions.put(object);
        }
        jsonResult.put("query", query);
        jsonResult.put("suggestions", suggestions);

        return new JSONStreamResponse(jsonResult);
    }
    
    public String getCheckBuildingUrl()
    {
        return resources.createEventLink("checkBuilding").toString();
    }

    // Like onCheckTown, but searches the same id collection as onBuildingsUpdate and uses
    // findByStreetAndDistinctNumber rather than the suggestion query. streetId is parsed before
    // the blank check, so it must be numeric even for an empty query.
    public StreamResponse onCheckBuilding()
    {
        final JSONObject jsonResult = new JSONObject();

        final String query = request.getParameter("query");
        final Long streetId = Long.parseLong(request.getParameter("streetId"));
        final String requestId = request.getParameter("requestId");
        
        List<Building> findbuildings = null;
        if (!StringUtils.isBlank(query))
        {
        	GenericDao genericDao = daoManager.getGenericDao();
        	Collection<Long> streetsId = GeometryService.getInstance().findAllGeoobjectsIds(new GeoobjectResolver()
    		{
    			
    			@Override
    			public GeoObject resolve(Long geoobjectId)
    			{
    				return genericDao.findById(GeoObject.class, geoobjectId);
    			}
    		}, streetId);
        	
        	streetsId.add(streetId);
        	findbuildings = daoManager.getDao(BuildingDao.class).findByStreetAndDistinctNumber(streetsId, query);
        }

        if ((findbuildings != null) && !findbuildings.isEmpty())
        {
            if (findbuildings.size() == 1)
            {
                jsonResult.put("id", findbuildings.get(0).getId());
                jsonResult.put("errormessage", null);

            }
            else
            {
                jsonResult.put("id", null);

                final String errormessage = "По запросу '" + query + "' найдено адресов: " + findbuildings.size();
                jsonResult.put("errormessage", errormessage);
            }
        }
        else
        {
            jsonResult.put("id", null);
            jsonResult.put("errormessage", null);
        }

        jsonResult.put("requestId", requestId);

        return new JSONStreamResponse(jsonResult);
    }

    // Returns a Java null, not the text null, when the organization has no building.
    public String getBuildingId()
    {
        final Building building = value.getBuilding();
        if (building != null)
        {
            return building.getId().toString();
        }

        return null;
    }

    // Takes the submitted building id. Null or empty text clears the building. Any other text must
    // parse as a long, and the organization gets whatever findById returns for it.
    public void setBuildingId(final String idvalue)
    {
        Long buildingId = null;
        if (!StringUtils.isEmpty(idvalue))
        {
            buildingId = Long.parseLong(idvalue);
        }

        if (buildingId != null)
        {
            Building building = daoManager.getGenericDao().findById(Building.class, buildingId);
            value.setBuilding(building);
        }
        else
        {
        	value.setBuilding(null);
        }
    }
    
    // Building number, or an empty string when there is no building or its number is null.
    public String getBuildingValue()
    {
        final Building building = value.getBuilding();
        if ((building != null) && (building.getNumber() != null))
        {
            return building.getNumber();
        }

        return "";
    }

    // Returns none only for a building with a non-blank number, so a building whose number is
    // blank still gets an empty status.
    public String getBuildingStatus()
    {
        final Building buildingOrg = value.getBuilding();
        if ((buildingOrg != null) && !StringUtils.isBlank(buildingOrg.getNumber()))
        {
            return "none";
        }

        return "";
    }

    // Link for creating a building on the chosen street.
    public String getNewBuildingCreateLink()
    {
        return resources.createEventLink("newBuildingCreate").toString();
    }

    // Reads streetId; a non-numeric value leaves the street null and gives a message. The number
    // comes from the buildingName parameter, is trimmed, and is checked against the id collection
    // the geometry service derives from the street. Only when nothing is found is a building
    // created through createByNumberStreetOrTown with the street's town, between begin and commit.
    // The answer carries the building, street and town names with their ids, so the script can
    // fill all three address fields at once.
    public StreamResponse onNewBuildingCreate()
    {
        final JSONObject json = new JSONObject();

        Street street = null;
        try
        {
            final Long streetId = Long.parseLong(request.getParameter("streetId"));
            street = daoManager.getGenericDao().findById(Street.class, streetId);
        }
        catch (final NumberFormatException e)
        {

        }
        
        if (street == null)
        {
            json.put("message", "Не удалось обнаружить улицу");
        }
        else
        {
            String buildingNumber = request.getParameter("buildingName");
            if (StringUtils.isBlank(buildingNumber))
            {
                json.put("message", "Номер дома не может быть пустым");
            }
            else
            {
                buildingNumber = buildingNumber.trim();

                GenericDao genericDao = daoManager.getGenericDao();
            	Collection<Long> streetsId = GeometryService.getInstance().findAllGeoobjectsIds(new GeoobjectResolver()
        		{
        			
        			@Override
        			public GeoObject resolve(Long geoobjectId)
        			{
        				return genericDao.findById(GeoObject.class, geoobjectId);
        			}
        		}, street.getId());
                final List<Building> findBuilding = daoManager.getDao(BuildingDao.class).findByStreetAndDistinctNumber(streetsId, buildingNumber);
                if (findBuilding.isEmpty())
                {
                    daoManager.begin();

                    final Building newBuilding = daoManager.getDao(BuildingDao.class).createByNumberStreetOrTown(street.getTown(), street, buildingNumber);
                    daoManager.commit();

                    json.put("building", newBuilding.getNumber());
                    json.put("buildingId", newBuilding.getId());
                    json.put("street", street.getName());
                    json.put("streetId", street.getId());
                    json.put("town", street.getTown().getName());
                    json.put("townId", street.getTown().getId());
                }
                else
                {
                    json.put("message", "Номер дома " + buildingNumber + " уже существует");
                }
            }
        }

        return new JSONStreamResponse(json);
    }

    public String getOffice()
    {
        return value.getOfficeNumber();
    }

    // Null or empty text stores null. Anything else is trimmed, so input made only of spaces
    // passes the empty check and is stored as an empty string.
    public void setOffice(String office)
    {
        if (StringUtils.isEmpty(office))
        {
        	value.setOfficeNumber(null);
        }
        else
        {
        	value.setOfficeNumber(office.trim());
        }
    }

    // Shows only keywords without a tag, sorted and joined with a comma and a space; untagged
    // keywords tyres and auto read auto, tyres. Tagged keywords are left out here and survive
    // setKeyWords untouched.
    public String getKeyWords()
    {
        final List<String> list = new ArrayList<>();
        for (final Keyword keyword : value.getKeywords())
        {
            if (keyword.getTag() == null)
            {
                list.add(keyword.getName());
            }
        }

        Collections.sort(list);
        return StringUtils.join(list, ", ");
    }

    // Keywords are split on commas, lower-cased and trimmed, then matched case-insensitively to
    // existing untagged keywords; unmatched names become new, unsaved Keyword objects. Tagged
    // keywords are kept; an empty input clears only the untagged ones.
    public void setKeyWords(String keyWords)
    {
        if (StringUtils.isEmpty(keyWords))
        {
            value.setKeywords(collectTaggedKeywords());
        }
        else
        {
            // Splitting on commas alone keeps surrounding spaces, which the trim below removes; a
            // piece made only of spaces passes the emptiness check and becomes an empty name.
            final String[] arrayKeywords = keyWords.split(",");
            final Set<Keyword> newKeywords = collectTaggedKeywords();
            for (String namekeyword : arrayKeywords)
            {
                if (!StringUtils.isEmpty(namekeyword))
                {
                    namekeyword = namekeyword.toLowerCase().trim();
                    // The stored name is lower-cased inside the query and the input already is, so
                    // the match ignores case; when several untagged keywords share a name, the
                    // first row returned is used.
                    final List<Keyword> kws = entityManager.createQuery("from Keyword where lower(name) = :name and tag is null")
                            .setParameter("name", namekeyword).getResultList();
                    if (kws.size() != 0)
                    {
                        newKeywords.add(kws.get(0));
                    }
                    else
                    {
                        // New keywords are only placed in the set here; this method does not
                        // persist them.
                        final Keyword newkeyword = new Keyword();
                        newkeyword.setName(namekeyword);
                        newKeywords.add(newkeyword);
                    }
                }
            }
            value.setKeywords(newKeywords);
        }
    }

    // Builds a fresh set from the organization's current keywords that have a tag. The setter then
    // rebuilds the keyword collection from this set rather than editing the old one.
    private Set<Keyword> collectTaggedKeywords()
    {
        final Set<Keyword> tagged = new HashSet<>();
        for (final Keyword keyword : value.getKeywords())
        {
            if (keyword.getTag() != null)
            {
                tagged.add(keyword);
            }
        }
        return tagged;
    }

    // методы для Tag-ов
    public List<Tag> getTags()
    {
        return value.getTags();
    }

    public String getTagsUpdateLink()
    {
        return resources.createEventLink("tagsUpdate").toString();
    }

    // Tag suggestions: tags whose name contains the query anywhere, ignoring case. The branch id
    // comes from webTownService once per request. Each tag then costs one more count query through
    // TagDao, and the count is shown in brackets as the prefix, so a tag used 3 times in the
    // branch shows [3].
    public StreamResponse onTagsUpdate()
    {
    	final JSONObject jsonResult = new JSONObject();

        String query = request.getParameter("query");

        List<Tag> tags = daoManager.getGenericDao().findAll(Tag.class, new DefaultFilter().ilike("name", query, LikeMode.ANYWHERE));
        Long idRSBranch = webTownService.getBranch().getId();
        
        final JSONArray suggestions = new JSONArray();
        for (final Tag tag : tags)
        {
            final JSONObject object = new JSONObject();
            object.put("completeText", tag.getName());
            object.put("itemId", tag.getId());
            object.put("itemType", 0);
            long countUseTagInRSBranch = daoManager.getDao(TagDao.class).getCountUseTagInRSBranch(tag.getId(), idRSBranch);
            object.put("prefix", "[" + countUseTagInRSBranch + "]");
            suggestions.put(object);
        }
        
        jsonResult.put("query", query);
        jsonResult.put("suggestions", suggestions);
        
        return new JSONStreamResponse(jsonResult);
    }

    public String getCheckTagUrl()
    {
        return resources.createEventLink("checkTag").toString();
    }

    // Same answer shape as onCheckTown, plus the tag name when exactly one tag matches ignoring
    // case. Exceptions from the lookup are swallowed and answered like no match.
    public StreamResponse onCheckTag()
    {
        final JSONObject jsonResult = new JSONObject();

        final String query = request.getParameter("query");
        final String requestId = request.getParameter("requestId");

        List<Tag> findtags = null;
        if (!StringUtils.isBlank(query))
        {
        	try
            {
            	findtags = daoManager.getDao(TagDao.class).findTagsByNameIgnoreCase(query);
            }
            catch (Exception e)
            {
    			
            }
        }

        if ((findtags != null) && !findtags.isEmpty())
        {
            if (findtags.size() == 1)
            {
                jsonResult.put("id", findtags.get(0).getId());
                jsonResult.put("name", findtags.get(0).getName());
                jsonResult.put("errormessage", null);

            }
            else
            {
                jsonResult.put("id", null);

                final String errormessage = "По запросу '" + query + "' найдено рубрик: " + findtags.size();
                jsonResult.put("errormessage", errormessage);
            }
        }
        else
        {
            jsonResult.put("id", null);
            jsonResult.put("errormessage", null);
        }

        jsonResult.put("requestId", requestId);

        return new JSONStreamResponse(jsonResult);
    }

    // Serializes the tags as a JSON array of id and name objects, the format setTagsList reads
    // back.
    public String getTagsList()
    {
        JSONArray jsonArray = new JSONArray();
        for (Tag tag : getTags())
        {
            JSONObject object = new JSONObject();
            object.put("id", tag.getId());
            object.put("name", tag.getName());
            jsonArray.put(object);
        }
        return jsonArray.toString();
    }

    // Parses the submitted array into Tag objects only to read their ids, then reloads each tag by
    // id. Ids that find nothing are dropped, and the order is kept. The result replaces the
    // organization's whole tag list, so an empty array clears it.
    public void setTagsList(String jsonStr)
    {

        JSONArray jsonArray = new JSONArray(jsonStr);
        Tag[] jsonParseArray = (Tag[]) JsonUtils.parseArray(jsonArray, Tag.class);
        List<Tag> tags = new ArrayList<Tag>();
        for (Tag cTag : jsonParseArray)
        {
            Tag tag = daoManager.getGenericDao().findById(Tag.class, cTag.getId());
            if (tag != null)
            {
                tags.add(tag);
            }
        }

        value.setTags(tags);
    }

    public List<Contact> getContacts()
    {
        return value.getContacts();
    }
    
    // Builds a bracketed list of four single-quoted type strings, shaped like ['x', 'y', 'z',
    // 'w'], for landline, mobile, fax and SIP contacts in that order. A class that cannot be
    // instantiated leaves an empty string in its slot.
    public String getPhoneContactTypes()
    {
        StringBuilder result = new StringBuilder();
        result
            .append("['")
            .append(getTypeContactByClass(PSTNPhoneContact.class))
            .append("', '")
            .append(getTypeContactByClass(MobilePhoneContact.class))
            .append("', '")
            .append(getTypeContactByClass(FaxContact.class))
            .append("', '")
            .append(getTypeContactByClass(SipPhoneContact.class))
            .append("']");
        
        return result.toString();
    }

    // JSON array with id, value, comment and type for each contact, matching the JsonContact
    // properties.
    public String getContactsData()
    {
        JSONArray jsonArray = new JSONArray();
        for (Contact contact : getContacts())
        {
            JSONObject object = new JSONObject();
            object.put("id", contact.getId());
            object.put("value", contact.getValue());
            object.put("comment", contact.getComment());
            object.put("type", contact.getType());
            jsonArray.put(object);
        }
        return jsonArray.toString();
    }

    // Replaces the whole contact list with the parsed result; entries whose type matches no class
    // in CONTACT_TYPES are left out.
    public void setContactsData(String jsonStr)
    {
        value.setContacts(parseContactsData(jsonStr));
    }

    // For each parsed entry, tries the classes of CONTACT_TYPES in order and keeps the first
    // contact returned. Each try creates a fresh instance, so one entry may cost up to nine
    // instantiations. Both setContactsData and onContactsListShow use this method.
    private List<Contact> parseContactsData(String jsonStr)
    {
        JSONArray jsonArray = new JSONArray(jsonStr);
        JsonContact[] jsonParseArray = (JsonContact[]) JsonUtils.parseArray(jsonArray, JsonContact.class);
        List<Contact> contacts = new ArrayList<Contact>();
        for (JsonContact jsonContact : jsonParseArray)
        {
            Contact contact = null;
            for (Class<? extends Contact> clazz : CONTACT_TYPES)
            {
                contact = getContactIfItIs(clazz, jsonContact);
                if (contact != null)
                {
                    contacts.add(contact);
                    break;
                }
            }
        }
        return contacts;
    }

    // Type strings in CONTACT_TYPES order, with an empty string for any class that fails to
    // instantiate.
    public List<String> getSelectContactType()
    {
        List<String> contactList = new ArrayList<String>();

        for (Class<? extends Contact> clazz : CONTACT_TYPES)
        {
            contactList.add(getTypeContactByClass(clazz));
        }

        return contactList;
    }

    // Reads a contact type by creating a throwaway instance, so each class needs an accessible
    // no-argument constructor; any failure yields an empty string.
    private String getTypeContactByClass(Class<? extends Contact> clazz)
    {
        try
        {
            return clazz.newInstance().getType();
        }
        catch (Exception e)
        {
            // do nothing
        }
        return "";
    }

    // Creates an instance of clazz and keeps it only when its type equals the entry's type. In
    // that case it copies id, value and comment and links the contact to the edited organization.
    // An entry with a null type throws inside the try and, like any other failure, yields null.
    private Contact getContactIfItIs(Class<? extends Contact> clazz, JsonContact jsonContact)
    {
        Contact contact;
        try
        {
            contact = clazz.newInstance();
            if (jsonContact.getType().equals(contact.getType()))
            {
                contact.setId(jsonContact.getId());
                contact.setValue(jsonContact.getValue());
                contact.setComment(jsonContact.getComment());
                contact.setOrganization(value);
            }
            else
            {
                contact = null;
            }
        }
        catch (Exception e)
        {
            contact = null;
        }
        return contact;
    }
    
    // Link for previewing submitted contacts in display form.
    public String getContactsListLink()
    {
        return resources.createEventLink("contactsListShow").toString();
    }

    // Formats submitted contacts for display without storing them. The json parameter is parsed as
    // in setContactsData. The building parameter, if it parses and names a building, supplies the
    // town used for phone codes. Any error in that lookup is swallowed and leaves the town null,
    // so numbers are shown without a code. The answer wraps the list under contacts, each with
    // value, type and comment.
    public StreamResponse onContactsListShow()
    {
        final String json = request.getParameter("json");
        Town town = null;
        try
        {
            Long buildingId = Long.parseLong(request.getParameter("building"));
            if (buildingId != null)
            {
                Building building = daoManager.getGenericDao().findById(Building.class, buildingId);
                if (building != null)
                {
                    town = building.getTown();
                }
            }
        }
        catch (Exception e)
        {
        }

        List<Contact> parseContacts = parseContactsData(json);
        JSONArray jsonResult = new JSONArray();
        for (Contact contact : parseContacts)
        {
            JSONObject object = new JSONObject();

            object.put("value", getContactValue(contact, town));
            object.put("type", contact.getType());
            object.put("comment", contact.getComment());
            jsonResult.put(object);
        }

        JSONObject result = new JSONObject();
        result.put("contacts", jsonResult);

        return new JSONStreamResponse(result);
    }

    // Formats the contact the template loop is on. The phone code comes from the town of the
    // organization's building when there is one.
    public String getCurrentContactValue()
    {
        Town town = null;
       
        if (value.getBuilding() != null)
        {
            town = value.getBuilding().getTown();
        }
        return getContactValue(currentContact, town);
    }

    // Mobile numbers go through the mobile formatter. Landline and fax numbers go through the town
    // formatter and, when a town with a phone code is given, get that code in parentheses plus a
    // space in front, so code 812 yields (812) followed by the formatted number. Every other type
    // returns its raw value.
    private String getContactValue(Contact contact, Town town)
    {
        if (contact instanceof MobilePhoneContact)
        {
            return humanizeTelephoneService.getMobileTelephon(contact.getValue());
        }
        if ((contact instanceof PSTNPhoneContact) || (contact instanceof FaxContact))
        {
            String result = humanizeTelephoneService.getTownTelephon(contact.getValue());
            
            if (town != null && town.getPhoneCode() != null)
            {
                result = "(" + town.getPhoneCode() + ") " + result;
            }
            
            return result;
        }
        return contact.getValue();
    }

    // расписания
    private void initWorkTime()
    {
        // Ensures the organization has a list that the day checkbox setter can add to.
        if (value.getWorkDays() == null)
        {
            value.setWorkDays(new ArrayList<WorkDay>());
        }
        // The buffer holds one WorkDay per index 0 to 6 in order, so workWeak.get(day) and a
        // search by day number reach the same entry. Each entry gets a new WorkTimes copying the
        // four times from the organization's day with that number, or left empty when that day is
        // missing or has no times. Edits therefore land in the buffer, not in the saved day.
        workWeak = new ArrayList<WorkDay>();
        for (int i = 0; i < DAY_NUMS.length; i++)
        {
            WorkDay orgOneDay = findWorkDay(value.getWorkDays(), i);
            WorkDay oneDay = new WorkDay();
            oneDay.setDayNum(i);
            WorkTimes workTimes = new WorkTimes();
            oneDay.setWorkTimes(workTimes);

            if ((orgOneDay != null) && (orgOneDay.getWorkTimes() != null))
            {
                workTimes.setBeginWork(orgOneDay.getWorkTimes().getBeginWork());
                workTimes.setEndWork(orgOneDay.getWorkTimes().getEndWork());
                workTimes.setBeginLunch(orgOneDay.getWorkTimes().getBeginLunch());
                workTimes.setEndLunch(orgOneDay.getWorkTimes().getEndLunch());
            }
            workWeak.add(oneDay);
        }
    }

    // Linear search by day number; a null list or no match returns null. It is used on both the
    // organization's days and the buffer.
    private WorkDay findWorkDay(List<WorkDay> list, Integer day)
    {
        if (list != null)
        {
            for (WorkDay oneDay : list)
            {
                if (oneDay.getDayNum().equals(day))
                {
                    return oneDay;
                }
            }
        }
        return null;
    }

    // Checks the organization's days, not the buffer, so a day counts as selected only once it is
    // attached to the organization.
    private boolean existWorkDay(Integer findDay)
    {
        return (findWorkDay(value.getWorkDays(), findDay) != null);
    }

    // A day outside 0 to 6 throws ArrayIndexOutOfBoundsException here.
    public String getDayName()
    {
        return DAY_NAMES[day];
    }

    public int[] getDayOfWeek()
    {
        return DAY_NUMS;
    }

    // Applies the day checkbox. When checked, the organization's day for this index is found or
    // created; a new one is linked to the organization and appended. The day is then handed the
    // buffer's own WorkTimes object for that index. When unchecked, the organization's day is
    // removed if present. The buffer is built first when missing, so the times to attach exist.
    public void setCurrentSelected(boolean b)
    {
        if (workWeak == null)
        {
            initWorkTime();
        }
        WorkDay workDay = findWorkDay(value.getWorkDays(), day);
        if (b)
        {
            if (workDay == null)
            {
                workDay = new WorkDay();
                workDay.setDayNum(day);
                workDay.setOrganization(value);
                value.getWorkDays().add(workDay);
            }
            // The buffer lookup always finds an entry here, because the buffer covers every index
            // from 0 to 6.
            workDay.setWorkTimes(findWorkDay(workWeak, day).getWorkTimes());
        }
        else
        {
            if (workDay != null)
            {
                value.getWorkDays().remove(workDay);
            }
        }
    }

    // Builds the buffer on first use, then reports selection from the organization's days.
    public boolean getCurrentSelected()
    {
        if (workWeak == null)
        {
            initWorkTime();
        }

        return existWorkDay(day);
    }

    // The four time getters share one pattern: build the buffer if needed, then convert the
    // current day's stored value with OrganizationToolkit.intToTimeStr.
    public String getBeginWork()
    {
        if (workWeak == null)
        {
            initWorkTime();
        }
        return OrganizationToolkit.intToTimeStr(workWeak.get(day).getWorkTimes().getBeginWork());
    }

    // The four time setters parse text with OrganizationToolkit.strTimeToInt into the buffer entry
    // for the current day, and reach the organization only through the WorkTimes object
    // setCurrentSelected attaches. Their parameter named value hides the organization field inside
    // these methods.
    public void setBeginWork(String value)
    {
        if (workWeak == null)
        {
            initWorkTime();
        }

        workWeak.get(day).getWorkTimes().setBeginWork(OrganizationToolkit.strTimeToInt(value));
    }

    // End-of-work counterpart of getBeginWork.
    public String getEndWork()
    {
        if (workWeak == null)
        {
            initWorkTime();
        }
        return OrganizationToolkit.intToTimeStr(workWeak.get(day).getWorkTimes().getEndWork());
    }

    // End-of-work counterpart of setBeginWork.
    public void setEndWork(String value)
    {
        if (workWeak == null)
        {
            initWorkTime();
        }

        workWeak.get(day).getWorkTimes().setEndWork(OrganizationToolkit.strTimeToInt(value));
    }

    // Lunch-start counterpart of getBeginWork.
    public String getBeginLunch()
    {
        if (workWeak == null)
        {
            initWorkTime();
        }
        return OrganizationToolkit.intToTimeStr(workWeak.get(day).getWorkTimes().getBeginLunch());
    }

    // Lunch-start counterpart of setBeginWork.
    public void setBeginLunch(String value)
    {
        if (workWeak == null)
        {
            initWorkTime();
        }

        workWeak.get(day).getWorkTimes().setBeginLunch(OrganizationToolkit.strTimeToInt(value));
    }

    // Lunch-end counterpart of getBeginWork.
    public String getEndLunch()
    {
        if (workWeak == null)
        {
            initWorkTime();
        }
        return OrganizationToolkit.intToTimeStr(workWeak.get(day).getWorkTimes().getEndLunch());
    }

    // Lunch-end counterpart of setBeginWork.
    public void setEndLunch(String value)
    {
        if (workWeak == null)
        {
            initWorkTime();
        }

        workWeak.get(day).getWorkTimes().setEndLunch(OrganizationToolkit.strTimeToInt(value));
    }

    // для карт
    public void initCards()
    {
        // Loads every Card keyed by id. getCardsKey calls this on each render, and the checked
        // setter calls it only when the map is still empty for the request.
        cards = new HashMap<Long, Card>();

        for (final Card cCard : daoManager.getGenericDao().findAll(Card.class))
        {
            cards.put(cCard.getId(), cCard);
        }

    }

    // Reloads all cards on each call before returning their ids for the template loop; this call
    // is what fills cards for getCardName and getCurrentCardChecked during render.
    public Set<Long> getCardsKey()
    {
        initCards();
        return cards.keySet();
    }

    // Needs cards loaded and currentCardKey present in it; otherwise the lookup returns null and
    // the name call throws.
    public String getCardName()
    {
        return cards.get(currentCardKey).getName();
    }

    // Falls back to a mutable empty list, since the setter adds checked cards to it.
    public boolean getCurrentCardChecked()
    {
        if (cardset == null)
        {
            cardset = new ArrayList<Card>();
        }
        // Membership uses Card equality between the map entry and the elements of cardset.
        return cardset.contains(cards.get(currentCardKey));
    }

    // Applies one card checkbox: checked adds the card if not already present, so it never appears
    // twice; unchecked removes it. The list is the container's cardset, so changes land there
    // directly.
    public void setCurrentCardChecked(boolean currentValue)
    {
        if (cards == null)
        {
            initCards();
        }
        final Card mapValue = cards.get(currentCardKey);
        if (cardset == null)
        {
            // изменяемый список, т.к. ниже в него добавляются карты
            cardset = new ArrayList<Card>();
        }

        if (currentValue)
        {
            if (!cardset.contains(mapValue))
            {
                cardset.add(mapValue);
            }
        }
        else
        {
            cardset.remove(mapValue);
        }
    }

    // История изменения организации
    public String getLastUpdate() {
        // Finds the organization's newest audit row by filtering on this organization, sorting
        // dateUpdate descending and limiting to one row. An empty result and any exception both
        // give the same no-information text.
        try
        {
            DefaultFilter defaultFilter = new DefaultFilter();
            defaultFilter = defaultFilter.eq("organization", value);

            final GenericDao dao = daoManager.getGenericDao();
            // The limit is set on the DAO instance returned by getGenericDao before findAll runs
            // on it, so only one row is requested.
            dao.setResultLimit(1);
            List<OrganizationAudit> list =  dao.findAll(OrganizationAudit.class, defaultFilter, new Order[] { Order.desc("dateUpdate") });
            if (list.isEmpty()) {
                return "Нет информации"; 
            } else {
                Date lastEditDate = list.get(0).getDateUpdate();
                // The pattern uses HH, the 24-hour clock, so 14:30 is shown as 14:30.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                return sdf.format(lastEditDate);
            }
        }
        catch (final Exception e)
        {
            return "Нет информации";
        }
    }
    
    // Appends the id to the prefix constant, so id 42 gives a path ending in /42; a null id
    // appends the text null.
    public String getHistoryEditURL () {
        return URL_HISTORY_EDIT + value.getId();
    }
}
