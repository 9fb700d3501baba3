package ru.cyneza.geo.dao.ejb3;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;

import org.hibernate.ejb.HibernatePersistence;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.geom.services.BrotherChainsState;
import ru.cyneza.geo.managers.DataSourceManager;
import ru.cyneza.geo.search.LuceneInteractor;

/**
 * Desktop DAO factory: one EntityManagerFactory of the persistence unit named by the data source
 * manager, over its data source, and one Lucene index; each manager gets its own EntityManager.
 */
public class Ejb3DaoManagerFactory implements DaoManagerFactory {

    private static final Logger logger = LoggerFactory.getLogger(Ejb3DaoManagerFactory.class);

    private EntityManagerFactory entityManagerFactory;

    private LuceneInteractor indexInteractor;

    private BrotherChainsState brotherChainsState;

    /**
     * The callers (DataSourceManager, ChangeDatabase) pass the index directory as the second
     * argument; the unit name comes from the data source manager.
     */
    @Override
    public void initialize(DataSourceManager dataSourceManager, String indexDirectory) throws Exception {
        // Passing the data source in the property map means connections come from the data source
        // manager.
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("hibernate.connection.datasource", dataSourceManager.getDataSource());
        entityManagerFactory = new HibernatePersistence().createEntityManagerFactory(
                dataSourceManager.getUnitName(), properties);
        // The provider returns null rather than throwing when it does not serve the unit. Failing
        // here keeps a null factory from surfacing later in createDaoManager.
        if (entityManagerFactory == null) {
            throw new IllegalStateException("Persistence unit not found: " + dataSourceManager.getUnitName());
        }
        // The index is opened only after the unit was found.
        indexInteractor = new LuceneInteractor(indexDirectory);
        logger.info("Dao factory opened unit {}, index {}", dataSourceManager.getUnitName(), indexDirectory);
    }

    @Override
    public DaoManagerDesktop createDaoManager() {
        // Requires initialize() to have run first. Each call opens a new EntityManager, which the
        // returned manager holds.
        return new Ejb3DaoManagerDesktop(entityManagerFactory.createEntityManager(), indexInteractor);
    }

    @Override
    public void close() {
        // Calling close twice, or before initialize, does nothing.
        if (entityManagerFactory != null && entityManagerFactory.isOpen()) {
            entityManagerFactory.close();
        }
    }

    @Override
    public void setBrotherChainsState(BrotherChainsState brotherChainsState) {
        this.brotherChainsState = brotherChainsState;
    }
}
