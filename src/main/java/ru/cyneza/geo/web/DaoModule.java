/*
 * Tapestry IoC module that wires persistence from configuration. A pooled DataSource feeds a
 * Hibernate EntityManagerFactory, which hands each thread its own EntityManager. That
 * EntityManager and the eagerly built DaoManagerFactory produce a per-thread DaoManager. Each
 * DaoManager gets a listener that injects the index interactor into organization daos, and it is
 * closed when Tapestry cleans up the thread.
 */
package ru.cyneza.geo.web;

import com.googlecode.telvelix.DefaultPersistenceUnitInfo;
import com.googlecode.telvelix.dao.Dao;
import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.DaoManagerCreator;
import com.googlecode.telvelix.dao.DaoManagerCreatorHibernate;
import com.googlecode.telvelix.dao.DaoManagerFactory;
import com.googlecode.telvelix.dao.DaoManagerListener;
import com.googlecode.telvelix.dao.hibernate.DaoManagerHibernateFactory;
import com.googlecode.dalbeno.log.LoggerFactory;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Embeddable;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.MappedSuperclass;
import javax.persistence.spi.PersistenceProvider;
import javax.sql.DataSource;

import name.evnevan.jsconfiguration.Configuration;
import name.evnevan.jsconfiguration.Property;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.lang.ClassUtils;
import org.apache.tapestry5.ioc.ServiceBinder;
import org.apache.tapestry5.ioc.annotations.EagerLoad;
import org.apache.tapestry5.ioc.annotations.Scope;
import org.apache.tapestry5.ioc.annotations.ServiceId;
import org.apache.tapestry5.ioc.services.ClassNameLocator;
import org.apache.tapestry5.ioc.services.PerthreadManager;
import org.apache.tapestry5.ioc.services.ThreadCleanupListener;
import org.hibernate.ejb.HibernatePersistence;
import org.slf4j.Logger;

import ru.cyneza.geo.dao.ejb3.EJB3LuceneOrganizationDao;
import ru.cyneza.geo.search.LuceneInteractor;

/**
 * Module to provide persistence services: {@link EntityManagerFactory}, {@link EntityManager}, {@link DaoManagerFactory}
 * and Lucene interactor for organizations to update indexes after save organizations.
 * <p>
 * Entity classes are found by scanning the configured packages and added to one persistence unit; dao
 * implementations are found by scanning the configured dao packages.
 */
public class DaoModule {

	private static final Logger logger = LoggerFactory.make();
	/**
	 * Pool size used when database.maxActive is absent.
	 */
	private static final int DEFAULT_MAX_ACTIVE = 300;
	/**
	 * Wait for a free pooled connection, in milliseconds as BasicDataSource expects, used when
	 * database.maxWait is absent.
	 */
	private static final long DEFAULT_MAX_WAIT = 2000L;

	public static void bind(ServiceBinder binder) {
		// Any service asking for a DaoManagerCreator receives the Hibernate implementation.
		binder.bind(DaoManagerCreator.class, DaoManagerCreatorHibernate.class);
	}

	public static DataSource buildDatasource(Configuration conf) throws IOException {
		BasicDataSource dataSource = new BasicDataSource();
		dataSource.setDriverClassName(conf.get(String.class, "database.driverClassName"));
		dataSource.setUrl(conf.get(String.class, "database.url"));
		dataSource.setUsername(conf.get(String.class, "database.username"));
		dataSource.setPassword(conf.get(String.class, "database.password"));
		dataSource.setPoolPreparedStatements(false);

		// find returns null for a missing key, which selects the default below; the same holds for
		// maxWait.
		Integer maxActive = conf.find(Integer.class, "database.maxActive");
		if (maxActive == null) {
			dataSource.setMaxActive(DEFAULT_MAX_ACTIVE);
		} else {
			dataSource.setMaxActive(maxActive);
		}
		Integer maxWait = conf.find(Integer.class, "database.maxWait");
		if (maxWait == null) {
			dataSource.setMaxWait(DEFAULT_MAX_WAIT);
		} else {
			dataSource.setMaxWait(maxWait);
		}
		return dataSource;
	}

	/**
	 * Per-thread scope: each request thread creates its own EntityManager from the shared factory.
	 */
	@Scope("perthread")
	public static EntityManager buildEntityManager(EntityManagerFactory emf) {
		return emf.createEntityManager();
	}

	public static EntityManagerFactory buildEntityManagerFactory(ClassNameLocator classNameLocator,
			Configuration conf, DataSource dataSource) throws ClassNotFoundException {
		PersistenceProvider provider = new HibernatePersistence();
		DefaultPersistenceUnitInfo pui = new DefaultPersistenceUnitInfo();
		// An entry ending in ".*" keeps classes in that package and its subpackages. A plain entry
		// keeps only classes whose package equals it exactly. For example, "a.model.*" gives
		// packagePart "a.model" with onlyTop false, while "a.model" drops a class in
		// "a.model.sub".
		for (String p : conf.get(String[].class, "jpa.packages")) {
			String packagePart;
			boolean onlyTop;
			if (p.endsWith(".*")) {
				packagePart = p.substring(0, p.length() - 2);
				onlyTop = false;
			} else {
				packagePart = p;
				onlyTop = true;
			}

			for (String className : classNameLocator.locateClassNames(packagePart)) {
				String packageName = ClassUtils.getPackageName(className);

				if (onlyTop && !packageName.equals(packagePart)) {
					continue;
				}

				// Loads the class to read its annotations; a ClassNotFoundException escapes and
				// fails the factory build.
				Class<?> clazz = Class.forName(className);
				// Only JPA entities, mapped superclasses and embeddables join the persistence
				// unit; other scanned classes are ignored.
				if (clazz.isAnnotationPresent(Entity.class) || clazz.isAnnotationPresent(MappedSuperclass.class)
						|| clazz.isAnnotationPresent(Embeddable.class)) {
					logger.debug("Add class to persistence module: {}", className);
					pui.addManagedClassName(className);
				}
			}
		}
		// Each property under jpa.props is passed to Hibernate under its own name with its string
		// value.
		for (Property prop : conf.getProperties("jpa.props")) {
			String propValue = conf.get(String.class, "jpa.props", prop);
			pui.addProperty(prop.getName(), propValue);
		}
		pui.setNonJtaDataSource(dataSource);
		pui.setPersistenceUnitName(conf.get(String.class, "jpa.unitName"));
		// No extra override properties are passed; everything comes from the unit info built
		// above.
		return provider.createContainerEntityManagerFactory(pui, new HashMap<>());
	}

	/**
	 * Eager load: the dao packages are scanned when the registry starts rather than on first use.
	 */
	@EagerLoad
	public static DaoManagerFactory buildDaoManagerFactory(ClassNameLocator classNameLocator, Configuration conf)
			throws ClassNotFoundException {
		Set<String> daoImpls = new HashSet<String>();
		for (String p : conf.get(String[].class, "dao.packages")) {
			for (String className : classNameLocator.locateClassNames(p)) {
				Class<?> clazz;
				// A NoClassDefFoundError is logged and only that class is skipped; a
				// ClassNotFoundException still propagates.
				try {
					clazz = Class.forName(className);
					// Keeps only concrete classes implementing Dao; the set removes duplicates
					// when packages overlap.
					if (!clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers())
							&& Dao.class.isAssignableFrom(clazz)) {
						daoImpls.add(className);
					}
				} catch (NoClassDefFoundError e) {
					logger.error("Class not found exception for class with name: " + className);
				}
			}
		}
		return new DaoManagerHibernateFactory(daoImpls);
	}

	/**
	 * Registered as "daoManager", one per thread, built on that same thread's EntityManager.
	 */
	@ServiceId("daoManager")
	@Scope("perthread")
	public static DaoManager buildDaoManager(DaoManagerFactory dmf, EntityManager em,
			final LuceneInteractor indexInteractor, final PerthreadManager perthreadManager) {
		final DaoManager daoManager = dmf.createDaoManager(em);

		// Runs for every dao this manager creates, so organization daos receive the shared index
		// interactor before use.
		daoManager.addListener(new DaoManagerListener() {
			@Override
			public void daoCreated(Dao<?, ?> dao) {
				if (dao.getClass().isAssignableFrom(EJB3LuceneOrganizationDao.class)) {
					EJB3LuceneOrganizationDao orgDao = EJB3LuceneOrganizationDao.class.cast(dao);
					orgDao.setIndexInteractor(indexInteractor);
				}
			}
		});

		// Closes the manager when Tapestry cleans up the thread at the end of the request.
		ThreadCleanupListener cleanupListener = new ThreadCleanupListener() {
			public void threadDidCleanup() {
				daoManager.close();
			}
		};
		perthreadManager.addThreadCleanupListener(cleanupListener);

		return daoManager;
	}

	/**
	 * paths.index is optional here, so find may pass null to LuceneInteractor; automatic index
	 * update is turned off.
	 */
	public LuceneInteractor buildIndexInteractor(Configuration conf) {
		String path = conf.find(String.class, "paths.index");
		LuceneInteractor service = new LuceneInteractor(path);
		service.setIndexUpdate(false);
		return service;
	}
}
