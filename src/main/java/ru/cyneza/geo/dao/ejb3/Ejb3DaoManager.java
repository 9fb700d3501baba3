/*
 * Owns one entity manager and its transaction, and hands out DAOs that all share that entity
 * manager. setEntityManager stores the manager and calls init, which builds the generic DAO that
 * findAll, findById, merge, save and remove delegate to. begin, commit and rollback act on the
 * transaction taken from the entity manager, and close commits (when commitOnClose is set) before
 * closing the manager. Some DAOs are created once and cached, others are created anew on each
 * call.
 */
package ru.cyneza.geo.dao.ejb3;

import com.googlecode.telvelix.models.EntityBean;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;

import ru.cyneza.geo.dao.BuildingDao;
import ru.cyneza.geo.dao.ContactDao;
import ru.cyneza.geo.dao.CountryDao;
import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.dao.DistrictDao;
import ru.cyneza.geo.dao.GCDescriptorXMLBeanDao;
import ru.cyneza.geo.dao.GenericDao;
import ru.cyneza.geo.dao.GeoObjectFilterItemDao;
import ru.cyneza.geo.dao.LayerStyleXMLBeanDao;
import ru.cyneza.geo.dao.OrganizationBusinessGeometryDao;
import ru.cyneza.geo.dao.OrganizationDao;
import ru.cyneza.geo.dao.RegionDao;
import ru.cyneza.geo.dao.RouteDao;
import ru.cyneza.geo.dao.SequenceDao;
import ru.cyneza.geo.dao.StreetDao;
import ru.cyneza.geo.dao.StreetTypeDao;
import ru.cyneza.geo.dao.TagDao;
import ru.cyneza.geo.dao.TownDao;
import ru.cyneza.geo.search.LuceneInteractor;

public class Ejb3DaoManager implements DaoManager {

    private EntityManager entityManager;

    /**
     * Fetched from the entity manager on the first begin and reused afterwards; commit and
     * rollback do nothing while it is still null.
     */
    private EntityTransaction transactionManager;

    /**
     * Set only by init, so it stays null after the no-argument constructor until setEntityManager
     * is called.
     */
    protected GenericDao genericDao;

    /**
     * Defaults to true, so close commits any active transaction unless a caller turns this off.
     */
    private boolean commitOnClose = true;
    /**
     * The organization, street, building and tag DAOs are cached once built, and keep the entity
     * manager and index interactor that were current at that moment.
     */
    protected EJB3OrganizationDao organizationDao;
    private StreetDao streetDao;
    private BuildingDao buildingDao;

    private LuceneInteractor indexInteractor;
    private TagDao tagDao;

    public Ejb3DaoManager() {
    }

    public Ejb3DaoManager(EntityManager entityManager) {
        setEntityManager(entityManager);
    }

    /**
     * Called from setEntityManager, including during construction; subclasses override it to
     * install a different generic DAO.
     */
    protected void init(EntityManager entityManager) {
        genericDao = new EJB3GenericDao(entityManager);
    }

    /**
     * The index interactor is assigned after setEntityManager, so init cannot see it.
     */
    public Ejb3DaoManager(EntityManager entityManager, LuceneInteractor indexInteractor) {
        setEntityManager(entityManager);
        this.indexInteractor = indexInteractor;
    }

    public EntityManager getEntityManager() {
        return entityManager;
    }

    /**
     * The finally block closes the entity manager even when the commit throws; a null or already
     * closed manager is skipped.
     */
    public void close() {
        EntityManager em = getEntityManager();
        if (em != null && em.isOpen()) {
            try {
                if (isCommitOnClose()) commit();
            } finally {
                em.close();
            }
        }
    }

    /**
     * Starting twice is harmless, because begin is called only when the transaction is not already
     * active.
     */
    public void begin() {
        if (transactionManager == null) {
            transactionManager = getEntityManager().getTransaction();
        }
        if (!transactionManager.isActive()) {
            transactionManager.begin();
        }
    }

    public void commit() {
        if (transactionManager != null && transactionManager.isActive()) {
            transactionManager.commit();
        }
    }

    public void flush(){
        getEntityManager().flush();
    }

    public void rollback() {
        if (transactionManager != null && transactionManager.isActive()) {
            transactionManager.rollback();
        }
    }

    /**
     * Country, region and the other uncached DAOs are built fresh on each call, so callers do not
     * share instances.
     */
    public CountryDao getCountryDao() {
        return new EJB3CountryDao(getEntityManager());
    }

    public RegionDao getRegionDao() {
        return new EJB3RegionDao(getEntityManager());
    }

    public OrganizationDao getOrganizationDao() {
        if (organizationDao == null) {
            // Builds the Lucene-backed variant, so the index interactor must be set before the
            // first call or the null value is captured.
            organizationDao = new EJB3LuceneOrganizationDao(getEntityManager(), getIndexInteractor());
        }
        return organizationDao;
    }

    public BuildingDao getBuildingDao() {
        if (buildingDao == null) {
            buildingDao = new EJB3BuildingDao(getEntityManager(), getIndexInteractor());
        }
        return buildingDao;
    }

    public TagDao getTagDao() {
        if (tagDao == null) {
            tagDao = new EJB3TagDao(getEntityManager());
        }
        return tagDao;
    }

    public StreetDao getStreetDao() {
        if (streetDao == null) {
            streetDao = new EJB3StreetDao(getEntityManager(), getIndexInteractor());
        }
        return streetDao;
    }

    public TownDao getTownDao() {

        return new EJB3TownDao(getEntityManager());
    }

    public OrganizationBusinessGeometryDao getOrganizationBusinessGeometryDao() {

        return new EJB3OrganizationBusinessGeometryDao(getEntityManager());
    }

    public SequenceDao getSequenceDao() {
        return new EJB3SequenceDao(getEntityManager());
    }

    public ContactDao getContactDao() {
        return new EJB3ContactDao(getEntityManager());
    }

    public GeoObjectFilterItemDao getGeoObjectFilterItemDao() {
        return new EJB3GeoObjectFilterItemDao(getEntityManager());
    }

    public StreetTypeDao getStreetTypeDao() {
        return new EJB3StreetTypeDao(getEntityManager());
    }

    public DistrictDao getDistrictDao() {
        return new EJB3DistrictDao(getEntityManager());
    }

    public RouteDao getRouteDao() {
        return new EJB3RouteDao(getEntityManager());
    }

    /**
     * Returns whatever init installed; null if no entity manager has been set.
     */
    public GenericDao getGenericDao() {
        return genericDao;
    }

    public LayerStyleXMLBeanDao getLayerStyleXmlBeanDao() {
        return new EJB3LayerStyleXMLBeanDao(getEntityManager());
    }

    public GCDescriptorXMLBeanDao getGCDescriptorXMLBeanDao() {
        return new EJB3GCDescriptorXMLBeanDao(getEntityManager());
    }

    public <T extends EntityBean<Long>> List<T> findAll(Class<T> clazz) {
        return getGenericDao().findAll(clazz);
    }

    public <T extends EntityBean<Long>> T findById(Class<T> clazz, long id) {
        return getGenericDao().findById(clazz, id);
    }

    public void merge(EntityBean<Long> bean) {
        getGenericDao().merge(bean);
    }

    public void remove(EntityBean<Long> bean) {
        getGenericDao().remove(bean);
    }

    public void remove(Class<? extends EntityBean<Long>> clazz, long id) {
        getGenericDao().remove(clazz, id);
    }

    public void removeAll(Class<? extends EntityBean<Long>> clazz) {
        getGenericDao().removeAll(clazz);
    }

    public void save(EntityBean<Long> bean) {
        getGenericDao().save(bean);
    }

    /**
     * Replacing the entity manager also rebuilds the generic DAO, but not the DAOs already cached.
     */
    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
        init(entityManager);
    }

    public boolean isCommitOnClose() {
        return commitOnClose;
    }

    public void setCommitOnClose(boolean commitOnClose) {
        this.commitOnClose = commitOnClose;
    }

    public LuceneInteractor getIndexInteractor() {
        return indexInteractor;
    }

    public void setIndexInteractor(LuceneInteractor indexInteractor) {
        this.indexInteractor = indexInteractor;
    }
}
