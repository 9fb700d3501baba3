/*
 * Answers autocomplete queries for one configurable entity class. autocomplete passes the query to
 * the DAO's findAllByPropertyStartWith on findProperty and converts every result into an
 * AutocompleteItem. Each item holds the entity id and the showProperty value, read reflectively by
 * BeanUtils. getById loads one entity and converts it the same way. clazz has no default, so
 * setClazz must be called before any lookup; both property names default to "name".
 */
package ru.cyneza.geo.services;

import ru.cyneza.geo.web.utils.AutocompleteItem;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.tapestry5.annotations.Service;
import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.geo.dao.DaoManagerServer;

/**
 * Generic {@link AutocompleteItem} service implementation
 */

public class EntityAutocompleteManager implements AutocompleteManager {

    /**
     * Filled by Tapestry from the service with id "daoManager", or through setDaoManager.
     */
    @Inject
    @Service(value = "daoManager")
    protected DaoManagerServer daoManager;

    private Class<? extends EntityBeanSeq> clazz;
    private String findProperty = "name";
    private String showProperty = "name";

    /**
     * Queries autocomplete lists
     *
     * @param query request query
     * @param seq   request sequence number, returned in the response
     * @return generated response
     */
    @Override
    public AutocompleteResponse autocomplete(String query, long seq) {
        // Results are converted in list order, so the response keeps the DAO's ordering; an empty
        // result gives an empty item list with the same seq.
        List<? extends EntityBeanSeq> list = query(query);
        List<AutocompleteItem> items = new ArrayList<AutocompleteItem>();

        for (int i = 0; i < list.size(); i++) {
            EntityBeanSeq bean = list.get(i);
            items.add(toAutocompleteItem(bean));
        }
        return new AutocompleteResponse(items, seq);
    }

    /**
     * Protected so a subclass can replace the search while keeping the conversion and response
     * wrapping.
     */
    protected List<? extends EntityBeanSeq> query(String query) {
        return daoManager.getGenericDao().findAllByPropertyStartWith(clazz, findProperty, query);
    }

    private AutocompleteItem toAutocompleteItem(EntityBeanSeq bean) {
        try {
            // BeanUtils.getProperty returns the property as a String; any reflection failure, such
            // as an unknown showProperty, is rethrown as RuntimeException.
            return new AutocompleteItem(bean.getId(), BeanUtils.getProperty(bean, showProperty));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public DaoManagerServer getDaoManager() {
        return daoManager;
    }

    public void setDaoManager(DaoManagerServer daoManager) {
        this.daoManager = daoManager;
    }

    public Class<? extends EntityBeanSeq> getClazz() {
        return clazz;
    }

    /**
     * Specifies query class
     *
     * @param clazz
     */
    public void setClazz(Class<? extends EntityBeanSeq> clazz) {
        this.clazz = clazz;
    }

    public String getFindProperty() {
        return findProperty;
    }

    /**
     * Specifies property used in query
     * @param findProperty
     */
    public void setFindProperty(String findProperty) {
        this.findProperty = findProperty;
    }

    public String getShowProperty() {
        return showProperty;
    }

    /**
     * Specifies property which will be returned to user
     * @param showProperty shown property
     */
    public void setShowProperty(String showProperty) {
        this.showProperty = showProperty;
    }

    @Override
    public AutocompleteItem getById(long id) {
        // Uses the same clazz and showProperty as autocomplete, so both paths produce identical
        // item text for the same entity.
        return toAutocompleteItem(daoManager.findById(clazz, id));
    }
}
