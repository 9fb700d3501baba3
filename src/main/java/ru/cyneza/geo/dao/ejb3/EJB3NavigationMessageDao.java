/*
 * Reads navigation-module data (card permissions, the XML card config, module parameters) through
 * JPQL queries on the inherited EntityManager, each passed through setCacheable, and writes a
 * module's card config. updateModuleCard first looks up the existing NaviXMLCardConfig, or builds
 * a new one bound to the module when that lookup throws NoResultException. It then saves the
 * config inside a begin/commit/rollback sequence on the DaoManagerServer given to the two-argument
 * constructor. The no-argument constructor leaves that manager unset, so updateModuleCard needs an
 * instance built with the two-argument form.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import ru.cyneza.geo.dao.DaoManagerServer;
import ru.cyneza.geo.dao.NavigationMessageDao;
import ru.cyneza.geo.models.navigation.Module;
import ru.cyneza.geo.models.navigation.ModuleCardConfig;
import ru.cyneza.geo.models.navigation.NaviMessage;
import ru.cyneza.geo.models.navigation.NaviModuleCardPermission;
import ru.cyneza.geo.models.navigation.NaviModuleParam;
import ru.cyneza.geo.models.navigation.NaviXMLCardConfig;

/**
 * Реализация DAO для Messages
 * 
 */
public class EJB3NavigationMessageDao extends EJB3Dao<NaviMessage> implements
        NavigationMessageDao {
    /**
     * Transaction and save handle, used only by updateModuleCard.
     */
    private DaoManagerServer daoManagerServer;

    public EJB3NavigationMessageDao() {
    }

    public EJB3NavigationMessageDao(EntityManager em,
            DaoManagerServer daoManagerServer) {
        super(em);
        this.daoManagerServer = daoManagerServer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<NaviModuleCardPermission> findCardPermissions(long id,
            long idRole) {
        // Returns every permission row whose module id and role id both match, or an empty list
        // when none do.
        return setCacheable(
                getEntityManager()
                        .createQuery(
                                "FROM NaviModuleCardPermission WHERE module.id=?1 and role.id=?2")
                        .setParameter(1, id).setParameter(2, idRole))
                .getResultList();
    }
    
    @Override
    public EntityManager getEntityManager() {
        return super.getEntityManager();
    }

    @Override
    public Class<NaviMessage> getPersitentClass() {
        return NaviMessage.class;
    }


    @Override
    public void updateModuleCard(ModuleCardConfig card, Module module) throws Exception {

        // findModuleCard uses getSingleResult, so a missing card arrives as NoResultException and
        // is treated as a new module; any other lookup failure propagates before a transaction is
        // opened.
        NaviXMLCardConfig cardXml = null;
        try {
            cardXml = findModuleCard(module.getId());
        } catch (NoResultException ex) {
            // Новый модуль
            cardXml = new NaviXMLCardConfig();
            cardXml.setModule(module);
        }

        // The lookup runs before begin(), so only the bean update and the save happen inside the
        // transaction.
        daoManagerServer.begin();
        try {
            // The card is set on either the found or the new config, so an existing card is
            // overwritten rather than duplicated.
            cardXml.setBean(card);
            daoManagerServer.save(cardXml);
            daoManagerServer.commit();
        } catch (Exception ex) {
            // Rolls back and then rethrows, so nothing partial is committed and the caller still
            // sees the original exception.
            daoManagerServer.rollback();
            throw ex;
        }
    }

    @Override
    public NaviXMLCardConfig findModuleCard(long id) {
        // getSingleResult throws NoResultException when the module has no card, and
        // updateModuleCard depends on that exception to detect a new module.
        return (NaviXMLCardConfig) setCacheable(getEntityManager().createQuery(
                "FROM NaviXMLCardConfig WHERE module.id=?1")
                .setParameter(1, id)).getSingleResult();
    }

    @Override
    public NaviModuleParam findModuleParam(long id_module, long id) {
        // Matches both the parameter id and the owning module id, so an id that belongs to another
        // module yields NoResultException instead of that row.
        return (NaviModuleParam) setCacheable(
                getEntityManager()
                        .createQuery(
                                "FROM NaviModuleParam WHERE id=?1 and module.id = ?2")
                        .setParameter(1, id).setParameter(2, id_module))
                .getSingleResult();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<NaviModuleParam> findModuleAnalogParams(long id_module) {
        // Joins module parameters to analog template parameters by id, keeping only parameters of
        // the module whose template parameter is an analog one.
        return setCacheable(
                getEntityManager()
                        .createQuery(
                                "select m FROM NaviXMLTempletAnalogParam t, NaviModuleParam m  "
                                        + "where m.templetParam.id=t.id and m.module.id=?1")
                        .setParameter(1, id_module)).getResultList();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<NaviModuleParam> findModuleParams(long id_module) {
        // All parameters of the module, analog and digital alike; an empty list if it has none.
        return setCacheable(
                getEntityManager()
                        .createQuery(
                                "FROM NaviModuleParam WHERE  module.id = ?1")
                        .setParameter(1, id_module)).getResultList();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<NaviModuleParam> findModuleDigitalParams(long id_module) {
        // Same join as findModuleAnalogParams, but against digital template parameters.
        return setCacheable(
                getEntityManager()
                        .createQuery(
                                "select m FROM NaviXMLTempletDigitalParam t, NaviModuleParam m  "
                                        + "where m.templetParam.id=t.id and m.module.id=?1")
                        .setParameter(1, id_module)).getResultList();
    }
}
