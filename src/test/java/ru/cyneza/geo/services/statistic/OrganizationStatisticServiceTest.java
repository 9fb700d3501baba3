/*
 * Persists a fresh organization, records three views of it through statistic services built over
 * two simulated user sessions, and checks the raw and aggregated counts in the database. Each call
 * of service builds its own attribute map behind a proxy HttpSession, so two calls mean two
 * sessions, while calls on one service share a session. The request and request-globals proxies
 * return the next object in the chain for any method, and that chain is how the session dispatcher
 * reaches the attribute map.
 */
package ru.cyneza.geo.services.statistic;

import static org.junit.Assert.assertEquals;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.hibernate.DaoManagerHibernateFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.tapestry5.services.RequestGlobals;
import org.hibernate.ejb.HibernatePersistence;
import org.junit.Test;

import ru.cyneza.geo.dao.statistic.hibernate.AggregatedStatisticDaoHibernate;
import ru.cyneza.geo.dao.statistic.hibernate.OrganizationStatisticDaoHibernate;
import ru.cyneza.geo.dao.statistic.hibernate.StatsFactorDaoHibernate;
import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.services.impl.session.LocalSessionDispatcherImpl;
import ru.cyneza.geo.services.statistic.impl.AggregatedStatsServiceImpl;
import ru.cyneza.geo.services.statistic.impl.OrganizationStatisticServiceImpl;
import ru.cyneza.geo.services.statistic.impl.StatFactorsServiceImpl;

/**
 * Views of an organization are recorded once per user session: a repeated view in the same
 * session is not counted, a view from another session is.
 */
public class OrganizationStatisticServiceTest {

    @Test
    public void recordsOneViewPerSession() {
        EntityManagerFactory factory = new HibernatePersistence().createEntityManagerFactory("geoserver", System.getProperties());
        EntityManager em = factory.createEntityManager();
        // One DAO manager over the test's entity manager serves the three DAOs the services use.
        DaoManager daoManager = new DaoManagerHibernateFactory(new HashSet<String>(Arrays.asList(
                StatsFactorDaoHibernate.class.getName(), AggregatedStatisticDaoHibernate.class.getName(),
                OrganizationStatisticDaoHibernate.class.getName()))).createDaoManager(em);
        try {
            em.getTransaction().begin();
            AbstractOrganization abstractOrganization = new AbstractOrganization();
            // A time-based name keeps this organization distinct from ones left by earlier runs.
            abstractOrganization.setName("stat" + System.nanoTime());
            em.persist(abstractOrganization);
            Organization organization = new Organization();
            organization.setAbstractOrganization(abstractOrganization);
            // The abstract organization is saved first so the organization can refer to it, and
            // the organization's generated id is then written back to it before commit.
            em.persist(organization);
            abstractOrganization.setOrganizationId(organization.getId());
            em.getTransaction().commit();
            // Clearing detaches the saved entities so the services load them afresh.
            em.clear();

            OrganizationStatisticService first = service(daoManager);
            first.addView(organization.getId(), "test");
            // This view is in the same session as the one before, so it must not be recorded.
            first.addView(organization.getId(), "test");
            // A new service means a new session, so this view counts.
            service(daoManager).addView(organization.getId(), "test");

            // Two rows are expected, one from each session; the native count(*) comes back as a
            // BigInteger.
            assertEquals(2, ((BigInteger) em.createNativeQuery("select count(*) from organizationstatistic where organization_id = ?")
                    .setParameter(1, organization.getId()).getSingleResult()).intValue());
            // The aggregated visits count matches the two recorded views.
            assertEquals(2f, ((Number) em.createNativeQuery("select visitscount from organizationaggregatestats where organization_id = ?")
                    .setParameter(1, organization.getId()).getSingleResult()).floatValue(), 0.001f);
        } finally {
            // Runs even when an assertion fails.
            daoManager.close();
            factory.close();
        }
    }

    /** The statistic service of one user session (a servlet session held by the request). */
    private static OrganizationStatisticService service(DaoManager daoManager) {
        final Map<String, Object> attributes = new HashMap<String, Object>();
        final HttpSession session = proxy(HttpSession.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                // getAttribute reads the map; any other method is treated as a set and stores its
                // second argument under its first.
                return "getAttribute".equals(m.getName()) ? attributes.get(a[0]) : attributes.put((String) a[0], a[1]);
            }
        });
        final HttpServletRequest request = proxy(HttpServletRequest.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return session;
            }
        });
        RequestGlobals globals = proxy(RequestGlobals.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return request;
            }
        });
        return new OrganizationStatisticServiceImpl(daoManager, new LocalSessionDispatcherImpl(globals),
                new StatFactorsServiceImpl(daoManager), new AggregatedStatsServiceImpl(daoManager));
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }
}
