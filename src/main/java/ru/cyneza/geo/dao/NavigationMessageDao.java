/*
 * Declares navigation Dao operations keyed by module id: fetching one parameter or the analog,
 * digital or full parameter lists, reading and updating the module's card configuration, and
 * listing card permissions for a user.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import javax.persistence.EntityManager;

import ru.cyneza.geo.models.navigation.Module;
import ru.cyneza.geo.models.navigation.ModuleCardConfig;
import ru.cyneza.geo.models.navigation.NaviMessage;
import ru.cyneza.geo.models.navigation.NaviModuleCardPermission;
import ru.cyneza.geo.models.navigation.NaviModuleParam;
import ru.cyneza.geo.models.navigation.NaviXMLCardConfig;

public interface NavigationMessageDao extends Dao<NaviMessage> {

    NaviModuleParam findModuleParam(long moduleId, long paramId);

    /**
     * Exposes the underlying JPA EntityManager to callers, beyond the declared queries.
     */
    EntityManager getEntityManager();
    
    List<NaviModuleParam> findModuleAnalogParams(long moduleId);
    
    List<NaviModuleParam> findModuleDigitalParams(long moduleId);
    
    List<NaviModuleParam> findModuleParams(long moduleId);
    
    NaviXMLCardConfig findModuleCard(long moduleId);
    
    /**
     * Declared to throw a checked Exception, so every caller must catch or propagate it.
     */
    void updateModuleCard(ModuleCardConfig config,  Module module) throws Exception;
    
    List<NaviModuleCardPermission> findCardPermissions(long userId, long moduleId);

    
    
}
