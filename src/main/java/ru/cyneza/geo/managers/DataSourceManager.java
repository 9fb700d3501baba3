/*
 * Creates a pooled JDBC DataSource for the local store and prepares the DAO factory that uses it.
 * getDataSource takes the URL from ConfigurationManager and the driver class name from the
 * 4geo.persistent.driver property. It loads the driver through the injected class loader and wraps
 * it in a DBCP connection pool. createDaoManagerFactory initializes the configuration's DAO
 * factory with this manager and the index directory, then gives it the town's brother chains
 * state.
 */
package ru.cyneza.geo.managers;

import java.sql.Driver;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.cryptography.PasswordGenerator;
import ru.cyneza.geo.dao.DaoManagerFactory;

public class DataSourceManager {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private ClassLoader classLoader;
    private ConfigurationManager configurationManager;

    public DataSourceManager(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public DataSource getDataSource() {

        String url = configurationManager.getBaseUrl();
        String driverName = System.getProperty("4geo.persistent.driver");

        try {

            Driver driverObject = null;
            // With a null class loader, Class.forName searches only the bootstrap loader. Any
            // failure, including an unset driver property, an unknown class or a class that is not
            // a Driver, is logged and yields null.
            driverObject = (Driver) Class.forName(driverName, true, getClassLoader()).newInstance();
            DataSource dataSource = createDataSource(driverObject, url);
            return dataSource;

        } catch (Exception e) {
            logger.error("Can`t create driver", e);
        }

        return null;
    }

    public DaoManagerFactory createDaoManagerFactory() {

        // Needs the DAO factory to be set on the ConfigurationManager already. An initialization
        // failure is only logged, and the factory is still configured and returned.
        DaoManagerFactory daoManagerFactory = configurationManager.getDaoManagerFactory();

        try {
            daoManagerFactory.initialize(this, configurationManager.getIndexDir().toString());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        daoManagerFactory.setBrotherChainsState(configurationManager.getTownManager().getBrotherChainsState());

        logger.info("DaoManagerFactory#" + daoManagerFactory.getClass().getCanonicalName());

        return daoManagerFactory;
    }

    private DataSource createDataSource(Driver driver, String url) {

        // The pool starts without an object factory; the PoolableConnectionFactory built below
        // installs itself on this pool, and pool limits keep their defaults.
        GenericObjectPool connectionPool = new GenericObjectPool(null);

        String username = System.getProperty("4geo.persistent.connection.username");
        String password = System.getProperty("4geo.persistent.connection.password");

        if (username == null || username.length() == 0) {
            username = "app";
        }

        if (password == null || password.length() == 0) {
            // When no password property is set, one is made by PasswordGenerator from a fixed
            // numeric argument with length 8.
            password = new PasswordGenerator().generate(3467453, 8);
        }

        Properties prop = new Properties();
        prop.put("user", username);
        prop.put("password", password);

        ConnectionFactory connectionFactory = new DriverConnectionFactory(driver, url, prop);
        // registers itself as the pool's object factory
        new PoolableConnectionFactory(connectionFactory, connectionPool, null, null, false, true);

        PoolingDataSource result = new PoolingDataSource(connectionPool);
        return result;

    }

    public String getUnitName() {
        return System.getProperty("4geo.persistent.unit.name");
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
