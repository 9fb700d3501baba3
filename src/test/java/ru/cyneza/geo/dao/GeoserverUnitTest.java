/*
 * Tests the "geoserver" persistence unit with three independent tests. Each creates its own
 * factory from the system properties and closes it in finally. Each test persists a graph in one
 * transaction and then clears the entity manager, so later reads go to the database rather than
 * the persistence context. The first test reads back through several DAO queries, the second
 * through the audit search and feed removal. The third removes one child from each of several
 * shared-parent pairs and checks that parents and siblings remain. Nothing is deleted afterwards,
 * so lookups rely on names unique to the run.
 */
package ru.cyneza.geo.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.hibernate.ejb.HibernatePersistence;
import org.junit.Test;

import ru.cyneza.geo.dao.dalbeno.hibernate.AuditOperationDaoHibernate;
import ru.cyneza.geo.dao.dalbeno.hibernate.NewsFeedDaoHibernate;
import ru.cyneza.geo.dao.ejb3.EJB3RSBranchDao;
import ru.cyneza.geo.dao.ejb3.EJB3TagDao;
import ru.cyneza.geo.dao.ejb3.EJB3UserDao;
import ru.cyneza.geo.dao.ejb3.EJB3WorkTimesDao;
import ru.cyneza.geo.dao.hibernate.ContactsDaoHibernate;
import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Role;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.WorkDay;
import ru.cyneza.geo.models.WorkTimes;
import ru.cyneza.geo.models.audit.AuditLog;
import ru.cyneza.geo.models.audit.AuditOperation;
import ru.cyneza.geo.models.contact.WebPageContact;
import ru.cyneza.geo.models.geoobject.District;
import ru.cyneza.geo.models.geoobject.Region;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.geoobject.route.Station;
import ru.cyneza.geo.models.geoobject.route.TramRoute;
import ru.cyneza.geo.models.navigation.Message;
import ru.cyneza.geo.models.navigation.MessageAnalogIn;
import ru.cyneza.geo.models.playbill.WebTown;
import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.widgets.news.NewsFeed;
import ru.cyneza.geo.models.widgets.news.NewsInformation;
import ru.cyneza.geo.models.widgets.news.NewsInformationView;
import ru.cyneza.profile.models.PersonPhoto;
import ru.cyneza.profile.models.PersonPhotoComment;
import ru.cyneza.profile.models.PhotoAlbum;

/**
 * Boots the "geoserver" unit on PostgreSQL (its settings, overridable with -Dhibernate.connection.url
 * etc.), saves a small organization graph and reads it back through the DAOs' own queries.
 */
public class GeoserverUnitTest {

	@Test
	public void savesAndFindsThroughDaos() {
		// The system properties are the override map, so -D settings given to the test JVM reach
		// the unit.
		EntityManagerFactory factory = new HibernatePersistence().createEntityManagerFactory("geoserver", System.getProperties());
		EntityManager em = factory.createEntityManager();
		try {
			// The database outlives the test, so every name is new for this run.
			String key = "t" + System.nanoTime();
			// This value is used as the work start so the time query can find this row; for
			// example, nanoTime 123456789012 gives 789012.
			int minute = (int) (System.nanoTime() % 1000000);
			em.getTransaction().begin();
			Town town = new Town();
			town.setName(key);
			// Entities are persisted in reference order: each one after the entities it points to,
			// such as town before web town and building.
			em.persist(town);
			WebTown webTown = new WebTown();
			webTown.setKey(key);
			webTown.setTown(town);
			em.persist(webTown);
			Role role = new Role();
			role.setName(key);
			em.persist(role);
			User user = new User();
			user.setLogin(key);
			// The role is attached before persisting; findWithRole later finds the user through
			// the role's unique name.
			user.getRoles().add(role);
			em.persist(user);
			Building building = new Building();
			building.setTown(town);
			em.persist(building);
			Tag tag = new Tag();
			tag.setName(key);
			em.persist(tag);
			AbstractOrganization abstractOrganization = new AbstractOrganization();
			abstractOrganization.setName(key);
			em.persist(abstractOrganization);
			Organization organization = new Organization();
			organization.setAbstractOrganization(abstractOrganization);
			organization.setBuilding(building);
			// The link is set from the organization side, and the check below reads it from the
			// tag side.
			organization.getTags().add(tag);
			em.persist(organization);
			WebPageContact contact = new WebPageContact();
			contact.setOrganization(organization);
			// This is the only web page contact in a town created for this run, so the site count
			// for that town must be exactly 1.
			contact.setValue("example.org");
			em.persist(contact);
			WorkTimes workTimes = new WorkTimes();
			workTimes.setBeginWork(minute);
			em.persist(workTimes);
			WorkDay day = new WorkDay();
			day.setDayNum(1);
			day.setOrganization(organization);
			day.setWorkTimes(workTimes);
			em.persist(day);
			em.getTransaction().commit();
			// Clearing detaches everything, so each DAO result comes from a fresh query; the ids
			// are still readable on the detached objects.
			em.clear();

			assertEquals(town.getId(), new EJB3RSBranchDao(em).findWebTownByKey(key).getTown().getId());
			assertEquals(user.getId(), new EJB3UserDao(em).findWithRole(key).get(0).getId());
			// The key is "t" followed by digits, so upper-casing changes only the first letter;
			// this is enough to show that the lookup ignores case.
			Tag found = new EJB3TagDao(em).findTagsByNameIgnoreCase(key.toUpperCase()).get(0);
			assertEquals(organization.getId(), found.getOrganizations().get(0).getId());
			// Only the begin time is given; the other three criteria are null.
			assertEquals(workTimes.getId(), new EJB3WorkTimesDao(em).getWorkTimesByTime(minute, null, null, null).getId());
			ContactsDaoHibernate contacts = new ContactsDaoHibernate();
			contacts.setEntityManager(em);
			assertEquals(1, contacts.getSiteCount(Collections.singletonList(town.getId())));
		} finally {
			em.close();
			factory.close();
		}
	}

	/**
	 * An audit search by two properties finds the operation that logged both, and a feed whose
	 * news were viewed can be removed.
	 */
	@Test
	public void findsAuditByPropertiesAndRemovesViewedFeed() {
		EntityManagerFactory factory = new HibernatePersistence().createEntityManagerFactory("geoserver", System.getProperties());
		EntityManager em = factory.createEntityManager();
		try {
			String key = "t" + System.nanoTime();
			em.getTransaction().begin();
			User user = new User();
			user.setLogin(key);
			em.persist(user);
			AuditOperation operation = new AuditOperation();
			operation.setEntityName(key);
			em.persist(operation);
			// Each of the two properties becomes its own AuditLog row on the same operation, and
			// the search is given both.
			Map<String, String> properties = new HashMap<String, String>();
			properties.put("name", key);
			properties.put("phone", "123");
			for (Map.Entry<String, String> property : properties.entrySet()) {
				AuditLog log = new AuditLog();
				log.setOperation(operation);
				log.setPropertyName(property.getKey());
				log.setPropertyValue(property.getValue());
				em.persist(log);
			}
			NewsFeed feed = new NewsFeed();
			feed.setName(key);
			em.persist(feed);
			NewsInformation news = new NewsInformation();
			news.setNewsFeed(feed);
			em.persist(news);
			// The view ties the user to the news, so the feed is removed while its news still has
			// a view pointing at it.
			NewsInformationView view = new NewsInformationView();
			view.setSubject(news);
			view.setUser(user);
			em.persist(view);
			em.getTransaction().commit();
			em.clear();

			AuditOperationDaoHibernate audit = new AuditOperationDaoHibernate();
			audit.setEntityManager(em);
			assertEquals(operation.getId(), audit.getAllOperationByProperties(key, properties).get(0).getId());

			NewsFeedDaoHibernate feeds = new NewsFeedDaoHibernate();
			feeds.setEntityManager(em);
			// The removal runs inside a transaction opened here and is committed before the check.
			em.getTransaction().begin();
			feeds.removeFeed(feed.getId());
			em.getTransaction().commit();
			// Removing the feed must also remove its news.
			assertNull(em.find(NewsInformation.class, news.getId()));
		} finally {
			em.close();
			factory.close();
		}
	}

	@Test
	public void removingOneChildKeepsSharedParents() {
		// No unique names are needed here because every lookup is by generated id.
		EntityManagerFactory factory = new HibernatePersistence().createEntityManagerFactory("geoserver", System.getProperties());
		EntityManager em = factory.createEntityManager();
		try {
			em.getTransaction().begin();
			Region region = new Region();
			em.persist(region);
			Town town = new Town();
			town.setRegion(region);
			em.persist(town);
			Town otherTown = new Town();
			otherTown.setRegion(region);
			em.persist(otherTown);
			District district = new District();
			district.setTown(town);
			em.persist(district);
			District otherDistrict = new District();
			otherDistrict.setTown(town);
			em.persist(otherDistrict);
			Station station = new Station();
			em.persist(station);
			TramRoute route = new TramRoute();
			route.addStation(station);
			em.persist(route);
			TramRoute otherRoute = new TramRoute();
			otherRoute.addStation(station);
			em.persist(otherRoute);
			Message message = new Message();
			message.setImei("1");
			em.persist(message);
			MessageAnalogIn pin = new MessageAnalogIn();
			pin.setMessage(message);
			em.persist(pin);
			MessageAnalogIn otherPin = new MessageAnalogIn();
			otherPin.setMessage(message);
			em.persist(otherPin);
			PhotoAlbum album = new PhotoAlbum();
			em.persist(album);
			PersonPhoto photo = new PersonPhoto();
			photo.setPhotoAlbum(album);
			// The two comments are created through the photo and are not persisted on their own;
			// they are expected to be saved with the photo.
			Comment comment = photo.newComment();
			comment.setText("first");
			Comment otherComment = photo.newComment();
			otherComment.setText("second");
			em.persist(photo);
			em.getTransaction().commit();
			em.clear();

			em.getTransaction().begin();
			// Each removal takes one child of a pair that shares a parent: one of two districts,
			// one of two towns in a region, one of two routes with a common station, one of two
			// pins of a message, and one of two comments.
			em.remove(em.find(District.class, district.getId()));
			em.remove(em.find(Town.class, otherTown.getId()));
			em.remove(em.find(TramRoute.class, route.getId()));
			em.remove(em.find(MessageAnalogIn.class, pin.getId()));
			em.remove(em.find(PersonPhotoComment.class, comment.getId()));
			em.getTransaction().commit();
			em.clear();

			// The parents and the remaining siblings must all survive the removals above.
			assertNotNull(em.find(Town.class, town.getId()));
			assertNotNull(em.find(District.class, otherDistrict.getId()));
			assertNotNull(em.find(Region.class, region.getId()));
			assertNotNull(em.find(Station.class, station.getId()));
			assertNotNull(em.find(TramRoute.class, otherRoute.getId()));
			assertNotNull(em.find(Message.class, message.getId()));
			assertNotNull(em.find(PersonPhoto.class, photo.getId()));
			assertNotNull(em.find(PersonPhotoComment.class, otherComment.getId()));
		} finally {
			em.close();
			factory.close();
		}
	}
}
