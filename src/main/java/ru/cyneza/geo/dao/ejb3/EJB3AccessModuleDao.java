/*
 * Answers access-control questions with JPA queries through the EntityManager that the constructor
 * hands to EJB3Dao. Roles reach modules through NaviModulePermission rows, and roles get
 * module-independent rights through NaviStaticPermission rows; both kinds are looked up by role id
 * and permission name. The same class also looks up users by login and password, roles by name,
 * and help entries by page. Several read queries go through setCacheable. The two remove methods
 * run bulk deletes.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;

import ru.cyneza.geo.dao.AccessModuleDao;
import ru.cyneza.geo.models.Role;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.navigation.NaviPageHelp;
import ru.cyneza.geo.models.navigation.NaviStaticPermission;

public class EJB3AccessModuleDao extends EJB3Dao<NaviStaticPermission>
		implements AccessModuleDao {

    private static final long serialVersionUID = 1L;

    @Override
    @SuppressWarnings("unchecked")
    public List<Role> getRolesForModuleView(Long id) {		
		// Collects each role holding either "module:view" or "module:edit" on the module, so an
		// edit grant also counts as view; distinct lists a role once even when it holds both
		// names.
		return getEntityManager()
				.createQuery("select distinct r FROM NaviModulePermission a, IN(a.role) r WHERE  a.module.id = ?1 and (a.name=?2 or a.name=?3)")
				.setParameter(1, id)
				.setParameter(2, "module:view")
				.setParameter(3, "module:edit")
				.getResultList();
    }

    @Override
    public NaviPageHelp getForPage(String page) {
		// A null page skips the query and yields null.
		if (page == null)
			return null;

		// Both the stored page and the argument are lowercased, so "/Home" and "/home" hit the
		// same row; firstOrNullWarn reduces the list to one result.
		return (NaviPageHelp) firstOrNullWarn(
				createQueryWithParams("from NaviPageHelp h where lower(h.page) = :addr").setParameter("addr", page.toLowerCase())
						.getResultList());
	}

	@Override
	public User findByLogin(String name, String password) {
		try {
			// Login and password are compared as given. Only NoResultException is caught here, so
			// no match becomes null, while more than one match propagates to the caller as
			// NonUniqueResultException.
			return (User) getEntityManager()
					.createQuery(
							"from User o where o.login=?1 and o.password=?2")
					.setParameter(1, name).setParameter(2, password)
					.getSingleResult();
		} catch (NoResultException ex) {
			logger.info("Cant find user by login");
			logger.debug("Exception: ", ex);
			return null;
		}
	}

	public EJB3AccessModuleDao(EntityManager entityManager) {
		// Every query in this class runs on this EntityManager, reached through
		// getEntityManager().
		super(entityManager);
	}

	@Override
	public EntityManager getTestEntityManager() {
		// Returns the same EntityManager the DAO queries with, not a separate one.
		return getEntityManager();
	}

	@Override
	public Role findRoleByName(String nameRole) {
		// Both no match and several matches are logged and turned into null, so a null result does
		// not tell the caller which case occurred.
		try {
			return (Role) getEntityManager()
					.createQuery("from Role o where o.name=?1")
					.setParameter(1, nameRole).getSingleResult();
		} catch (NoResultException ex) {
			logger.info("Cant find role by login");
			logger.debug("Exception: ", ex);
			return null;
		} catch (NonUniqueResultException ex2) {
			logger.info("Is more than one Role  find role by login");
			logger.debug("Exception: ", ex2);
			return null;
		}

	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Role> getAllRolesForModule(long moduleId) {
		// Same join as getRolesForModuleView but with no name filter, so a permission of any name
		// on the module puts its role in the list.
		return setCacheable(
				getEntityManager()
						.createQuery(
								"select distinct r FROM NaviModulePermission a, IN(a.role) r WHERE  a.module.id = ?1")
						.setParameter(1, moduleId)).getResultList();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<NaviStaticPermission> findStaticPermissions(long roleId) {
		return setCacheable(
				getEntityManager().createQuery(
				"select p from NaviStaticPermission p where p.role.id=?"
				).setParameter(1, roleId)).getResultList();
	}
	
	@Override
	public boolean hasStaticPermission(long roleId, String permission) {
		// True as soon as one row matches; duplicate rows for the same role and name give the same
		// answer.
		List<?> array =
				setCacheable(
				getEntityManager().createQuery(
				"from NaviStaticPermission p where p.name=?1 and p.role.id=?2"
				).setParameter(1, permission).setParameter(2, roleId)
				).getResultList();
		if (array.size() == 0) {
			return false;
		} else {
			return true;
		}
	}		
	
	@Override
	public void removeStaticPermission(long roleId, String permission) {
		// A JPQL bulk delete runs straight against the database, so NaviStaticPermission instances
		// already loaded into this EntityManager are not updated by it.
		getEntityManager()
		.createQuery("delete from NaviStaticPermission p where p.role.id = ?1 and p.name=?2")
		.setParameter(1, roleId)
		.setParameter(2, permission)
		.executeUpdate();
	}
	
	@Override
	public boolean hasModulePermission(long moduleId, long roleid, String name) {
		List<?> array =
				setCacheable(
						getEntityManager().createQuery(
								"from NaviModulePermission p where p.module.id=?1 and p.role.id=?2 and p.name=?3"
						).setParameter(1, moduleId).setParameter(2, roleid)
								.setParameter(3, name)
				).getResultList();
		if (array.size() == 0) {
			return false;
		} else {
			return true;
		}			
	}
	
	@Override
	public void removeModulePermission(long moduleId, long roleId, String name) {	
		// Positional ?1 is the role id and ?2 the module id, the reverse of the argument order;
		// keep them aligned if the query changes.
		getEntityManager()
		.createQuery("delete from NaviModulePermission where role.id = ?1 and module.id = ?2 and name=?3")
		.setParameter(1, roleId)
		.setParameter(2, moduleId)
		.setParameter(3, name)
		.executeUpdate();
	}

	@Override
	public Class<NaviStaticPermission> getPersitentClass() {
		return NaviStaticPermission.class;
	}

}
