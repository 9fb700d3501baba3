/*
 * Gathers the shared geographic and organization DAOs behind one accessor interface. It also
 * offers class-keyed generic save, merge, find and remove, which work without a dedicated DAO for
 * the type. Transaction control comes through begin, commit, flush, rollback and close. A
 * commit-on-close flag can be read and set alongside close.
 */
package ru.cyneza.geo.dao;

import com.googlecode.telvelix.models.EntityBean;

import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public interface DaoManager {

    /* ===== XMLBeans Dao ===== */
    GCDescriptorXMLBeanDao getGCDescriptorXMLBeanDao();

    LayerStyleXMLBeanDao getLayerStyleXmlBeanDao();

    /* ===== Общие универсальные Dao ===== */
    CountryDao getCountryDao();

    RegionDao getRegionDao();

    TownDao getTownDao();

    DistrictDao getDistrictDao();

    StreetDao getStreetDao();

    StreetTypeDao getStreetTypeDao();

    BuildingDao getBuildingDao();

    SequenceDao getSequenceDao();

    OrganizationDao getOrganizationDao();

    TagDao getTagDao();

    ContactDao getContactDao();

    GeoObjectFilterItemDao getGeoObjectFilterItemDao();

    OrganizationBusinessGeometryDao getOrganizationBusinessGeometryDao();

    RouteDao getRouteDao();

    GenericDao getGenericDao();

    void save(EntityBean<Long> entity);

    void merge(final EntityBean<Long> entity);

    <T extends EntityBean<Long>> T findById(Class<T> clazz, long id);

    <T extends EntityBean<Long>> List<T> findAll(Class<T> clazz);

    // Removes by class and id, so the caller needs no loaded instance.
    void remove(Class<? extends EntityBean<Long>> clazz, long id);

    void remove(EntityBean<Long> entityBean);

    // Removes every entity of the given class, not one row.
    public void removeAll(Class<? extends EntityBean<Long>> clazz);

    void close();

    void begin();

    void commit();

    void flush();

    void rollback();

    public boolean isCommitOnClose();

    void setCommitOnClose(boolean mode);
}
