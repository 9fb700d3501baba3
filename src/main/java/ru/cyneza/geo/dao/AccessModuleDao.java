package ru.cyneza.geo.dao;

import java.util.List;

import javax.persistence.EntityManager;

import ru.cyneza.geo.models.Role;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.navigation.NaviPageHelp;
import ru.cyneza.geo.models.navigation.NaviStaticPermission;

/**
 * DAO for module access: roles, module permissions and static permissions.
 */
public interface AccessModuleDao extends Dao<NaviStaticPermission> {

    /**
     * Поиск роли по имени
     */
    Role findRoleByName(String name);

    /**
     * Поиск ролей, привязанных к модулю
     *
     * @param id - id модуля
     * @return список ролей
     */
    List<Role> getAllRolesForModule(long id);

    /**
     * Проверяет у роли есть ли разрешение на запрошенный модуль
     */
    boolean hasModulePermission(long idModule, long idRole, String subProject);

    /**
     * Найти статические разрешения модуля
     */
    List<NaviStaticPermission> findStaticPermissions(long idModule);

    /**
     * Checks whether the role holds the static permission with this exact name.
     */
    boolean hasStaticPermission(long idRole, String permissionName);

    /**
     * Удалить разрешение на модуль
     */
    void removeModulePermission(long id, long idModule, String subProject);

    /**
     * Removes a named static permission from the role with the given id.
     */
    void removeStaticPermission(long id, String permissionName);

    /**
     * Exposes the underlying entity manager for tests.
     */
    EntityManager getTestEntityManager();

    /**
     * Login lookup is scoped to a root project name, so one login may exist under several
     * projects.
     */
    public User findByLogin(String login, String rootProjectName);

    /**
     * Returns the help entry bound to a page identifier.
     */
    public NaviPageHelp getForPage(String page);

    /**
     * Roles used when showing a module, looked up by its Long id.
     */
    public List<Role> getRolesForModuleView(Long moduleId);
}
