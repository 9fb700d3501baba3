package ru.cyneza.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.hibernate.ejb.HibernatePersistence;

/**
 * EntityManagerFactory и DataSource сервера по файлу настроек.
 * <p>
 * Файл ищется в рабочей папке, затем в classpath. Соединение задают свойства
 * hibernate.connection.driver_class, hibernate.connection.url, hibernate.connection.username,
 * hibernate.connection.password; по ним строится пул соединений, который получают и JPA, и
 * {@link #getDataSource()}. Единица хранения - persistence.unit (по умолчанию "geoserver"). Все
 * свойства файла передаются в JPA.
 */
public class EntityManagerFactoryHelper {

	public static final String PERSISTENCE_UNIT = "persistence.unit";
	public static final String DEFAULT_PERSISTENCE_UNIT = "geoserver";

	private Properties properties;
	private BasicDataSource dataSource;
	private EntityManagerFactory factory;

	public void initializeFromPropertiesFile(String fileName) {
		properties = new Properties();
		try {
			InputStream in;
			File file = new File(fileName);
			// A directory or a missing path falls through to the classpath lookup.
			if (file.isFile()) {
				in = new FileInputStream(file);
			} else {
				in = Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName);
				if (in == null) {
					throw new IOException("Properties file not found: " + fileName);
				}
			}
			try {
				properties.load(in);
			} finally {
				// Closed in finally, so the stream is released even when load fails.
				in.close();
			}
		} catch (IOException e) {
			// Wrapped as unchecked, so a missing or unreadable file stops initialization.
			throw new RuntimeException(e);
		}

		dataSource = new BasicDataSource() {
			// hibernate asks with the user and password of the unit; the pool has them already
			@Override
			public Connection getConnection(String user, String password) throws SQLException {
				return getConnection();
			}
		};
		dataSource.setDriverClassName(properties.getProperty("hibernate.connection.driver_class"));
		dataSource.setUrl(properties.getProperty("hibernate.connection.url"));
		dataSource.setUsername(properties.getProperty("hibernate.connection.username"));
		dataSource.setPassword(properties.getProperty("hibernate.connection.password"));

		Map<String, Object> settings = new HashMap<String, Object>();
		for (String name : properties.stringPropertyNames()) {
			// Connection properties are kept out of the JPA settings, so hibernate connects only
			// through the pool below.
			if (!name.startsWith("hibernate.connection.")) {
				settings.put(name, properties.getProperty(name));
			}
		}
		// Put after the loop, so no property from the file can replace the pool.
		settings.put("hibernate.connection.datasource", dataSource);
		String unit = properties.getProperty(PERSISTENCE_UNIT, DEFAULT_PERSISTENCE_UNIT);
		factory = new HibernatePersistence().createEntityManagerFactory(unit, settings);
		// A provider returns null, rather than throwing, when it cannot create the named unit.
		if (factory == null) {
			throw new IllegalStateException("Persistence unit not found: " + unit);
		}
	}

	/**
	 * Null until initializeFromPropertiesFile has finished without an exception.
	 */
	public EntityManagerFactory getFactory() {
		return factory;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public Properties getProperties() {
		return properties;
	}
}
