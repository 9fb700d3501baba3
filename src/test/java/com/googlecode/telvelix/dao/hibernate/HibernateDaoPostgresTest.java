/*
 * These are integration tests against a real PostgreSQL database. createFactory creates schema
 * dao_test over a plain JDBC connection, then builds one Hibernate EntityManagerFactory over a
 * DBCP pool that all tests share. Each test gets a fresh DaoManager before it runs, and that
 * manager is closed afterwards. Results are checked through second managers on new EntityManagers,
 * which read only rows that have been committed. Tables are not cleared between tests, so tests
 * that count rows first remove the rows they count.
 */
package com.googlecode.telvelix.dao.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.googlecode.telvelix.DefaultPersistenceUnitInfo;
import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.GenericDao;
import com.googlecode.telvelix.dao.Order;
import com.googlecode.telvelix.dao.filter.DefaultFilter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManagerFactory;

import org.apache.commons.dbcp.BasicDataSource;
import org.hibernate.ejb.HibernatePersistence;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.cyneza.geo.dao.PersonalInformationDao;
import ru.cyneza.geo.dao.dalbeno.hibernate.PersonalInformationDaoHibernate;
import ru.cyneza.geo.models.Person;
import ru.cyneza.geo.models.PersonPlace;
import ru.cyneza.geo.models.Role;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.navigation.NaviTempReport;
import ru.cyneza.geo.models.personalinfo.PersonalInformation;
import ru.cyneza.geo.models.routing2.TransportType;

/**
 * DAO framework on PostgreSQL (-Dgeo.db.url, -Dgeo.db.user, -Dgeo.db.password), in schema dao_test.
 */
public class HibernateDaoPostgresTest {
    /**
     * This name is used for the schema created below, for hibernate.default_schema and for the
     * sequence name passed to setval.
     */
    private static final String SCHEMA = "dao_test";
    private static BasicDataSource ds;
    private static EntityManagerFactory emf;
    private DaoManager dm;

    @BeforeClass
    public static void createFactory() throws Exception {
        String url = System.getProperty("geo.db.url", "jdbc:postgresql://localhost:5432/geo");
        String user = System.getProperty("geo.db.user", "geo");
        String password = System.getProperty("geo.db.password", "geo");
        Class.forName("org.postgresql.Driver");
        try (Connection c = DriverManager.getConnection(url, user, password)) {
            // The schema must exist before the factory is built, because hbm2ddl creates the
            // tables inside it. "if not exists" lets the tests run again against the same
            // database.
            c.createStatement().execute("create schema if not exists " + SCHEMA);
        }
        ds = new BasicDataSource();
        ds.setDriverClassName("org.postgresql.Driver");
        ds.setUrl(url);
        ds.setUsername(user);
        ds.setPassword(password);
        DefaultPersistenceUnitInfo pui = new DefaultPersistenceUnitInfo();
        pui.setPersistenceUnitName("daoTest");
        pui.addManagedClassName(TransportType.class.getName());
        pui.addManagedClassName(PersonalInformation.class.getName());
        pui.addManagedClassName(Person.class.getName());
        pui.addManagedClassName(PersonPlace.class.getName());
        pui.addManagedClassName(User.class.getName());
        pui.addManagedClassName(Role.class.getName());
        pui.addManagedClassName(NaviTempReport.class.getName());
        pui.addProperty("hibernate.dialect", "com.googlecode.telvelix.dao.hibernate.dialect.PostgresDialect");
        pui.addProperty("hibernate.default_schema", SCHEMA);
        // "create" rebuilds the tables when the factory starts, so every run begins with empty
        // tables, but rows persist from one test to the next within a run.
        pui.addProperty("hibernate.hbm2ddl.auto", "create");
        pui.setNonJtaDataSource(ds);
        emf = new HibernatePersistence().createContainerEntityManagerFactory(pui, new HashMap<Object, Object>());
    }

    @AfterClass
    public static void closeFactory() {
        emf.close();
    }

    @Before
    public void createDaoManager() {
        dm = newDaoManager();
    }

    @After
    public void closeDaoManager() {
        dm.close();
    }

    private static DaoManager newDaoManager() {
        // No DAO class names are passed here. Tests that need PersonalInformationDao build their
        // own manager with PersonalInformationDaoHibernate's name.
        return new DaoManagerHibernateFactory(Collections.<String>emptySet()).createDaoManager(emf.createEntityManager());
    }

    private static TransportType transport(String name, int priority) {
        TransportType t = new TransportType();
        t.setName(name);
        // The type key is the lower-cased name, so "Tram" gives "tram".
        t.setTypeKey(name.toLowerCase());
        t.setSortPriority(priority);
        return t;
    }

    /**
     * A separate EntityManager sees only committed data, so this count shows whether a commit or
     * rollback reached the database.
     */
    private static long countInNewManager() {
        DaoManager other = newDaoManager();
        try {
            return other.getGenericDao().findCount(TransportType.class);
        } finally {
            other.close();
        }
    }

    @Test
    public void savesFindsCountsAndRemovesInTransaction() {
        GenericDao dao = dm.getGenericDao();
        dm.begin();
        // This clears TransportType rows left by other tests so the counts below are exact.
        dao.removeAll(TransportType.class);
        TransportType tram = transport("Tram", 2);
        TransportType trolley = transport("Trolley", 1);
        dao.save(tram);
        dao.save(trolley);
        dao.save(transport("Bus", 0));
        // Within one persistence context, a lookup returns the very instance that was saved.
        assertSame(tram, dao.findById(TransportType.class, tram.getId()));
        // The case-insensitive pattern "tr%" matches Tram and Trolley but not Bus. Ascending
        // sortPriority puts Trolley (1) before Tram (2).
        List<TransportType> found = dao.findAll(TransportType.class, new DefaultFilter().ilike("name", "tr%"),
                Order.asc("sortPriority"));
        assertEquals(2, found.size());
        assertSame(trolley, found.get(0));
        assertSame(tram, found.get(1));
        assertEquals(3, dao.findCount(TransportType.class));
        dao.remove(tram);
        dm.commit();
        // Three rows were saved and Tram was removed before the commit, which leaves 2.
        assertEquals(2, countInNewManager());

        dm.begin();
        dao.save(transport("Ferry", 3));
        // The rollback discards Ferry, so the committed count stays at 2.
        dm.rollback();
        assertEquals(2, countInNewManager());
    }

    @Test
    public void idComesFromTheTableSequence() {
        dm.begin();
        dm.getGenericDao().removeAll(TransportType.class);
        dm.commit();
        try (Connection c = ds.getConnection()) {
            // After setval(..., 500), PostgreSQL's next nextval on this sequence returns 501, so
            // the saved id shows it came from transporttype_seq.
            c.createStatement().execute("select setval('" + SCHEMA + ".transporttype_seq', 500)");
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
        TransportType t = transport("Metro", 1);
        dm.begin();
        dm.getGenericDao().save(t);
        dm.commit();
        assertNotNull(t.getId());
        assertEquals(Long.valueOf(501), t.getId());
    }

    @Test
    public void saveWithAGivenIdKeepsTheObjectInStepWithItsRow() {
        DaoManager m = new DaoManagerHibernateFactory(Collections.singleton(PersonalInformationDaoHibernate.class.getName()))
                .createDaoManager(emf.createEntityManager());
        try {
            PersonalInformation info = new PersonalInformation();
            info.setStatus("new");
            m.begin();
            // The id 900 is given explicitly. The status is changed after save but before commit,
            // and the second manager below reads "checked", which shows the object stayed managed
            // and the change was written.
            m.getDao(PersonalInformationDao.class).save(info, 900L);
            info.setStatus("checked");
            m.commit();
            assertEquals(Long.valueOf(900), info.getId());
        } finally {
            m.close();
        }
        DaoManager other = newDaoManager();
        try {
            assertEquals("checked", other.getGenericDao().findById(PersonalInformation.class, 900L).getStatus());
        } finally {
            other.close();
        }
    }

    @Test
    public void listenersSetCreatedAndUpdatedDates() throws InterruptedException {
        PersonalInformation info = new PersonalInformation();
        info.setStatus("new");
        NaviTempReport report = new NaviTempReport();
        report.setReport("first");
        dm.begin();
        dm.getGenericDao().save(info);
        dm.getGenericDao().save(report);
        dm.commit();
        // createdAt is expected to be filled on insert without the test setting it.
        assertNotNull(info.getCreatedAt());
        Date saved = report.getUpdatedAt();
        assertNotNull(saved);
        // The 10 ms pause makes the second update time strictly later than the first.
        Thread.sleep(10);
        dm.begin();
        // No save call is made here: committing the change to the managed object writes the update
        // and should move updatedAt forward.
        report.setReport("second");
        dm.commit();
        assertTrue(report.getUpdatedAt().after(saved));
    }

    @Test
    public void personalInformationIsFoundByItsPerson() {
        Person person = new Person();
        PersonalInformation old = new PersonalInformation();
        PersonalInformation info = new PersonalInformation();
        info.setPerson(person);
        info.setOldPersonalInformation(old);
        dm.begin();
        // Person and old are saved before info, which refers to both of them.
        dm.getGenericDao().save(person);
        dm.getGenericDao().save(old);
        dm.getGenericDao().save(info);
        dm.commit();
        DaoManager other = new DaoManagerHibernateFactory(Collections.singleton(PersonalInformationDaoHibernate.class.getName()))
                .createDaoManager(emf.createEntityManager());
        try {
            // The lookup runs in a separate manager, so it reads the committed link from info to
            // its person and to old.
            PersonalInformation found = other.getDao(PersonalInformationDao.class).getByPersonId(person.getId());
            assertEquals(info.getId(), found.getId());
            assertEquals(old.getId(), found.getOldPersonalInformation().getId());
        } finally {
            other.close();
        }
    }
}
