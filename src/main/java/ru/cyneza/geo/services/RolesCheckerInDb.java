/*
 * Makes sure every configured role exists in the database by inserting, within one transaction,
 * each role whose key matches no stored role name.
 */
package ru.cyneza.geo.services;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.DaoManagerCreator;
import com.googlecode.dalbeno.log.LoggerFactory;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

import ru.cyneza.geo.models.Role;

/**
 * Checks and adds all given roles to the data base
 */
public class RolesCheckerInDb {
	private static final Logger logger = LoggerFactory.make();
	
	private final DaoManagerCreator daoManagerCreator;
	private final List<Role.Instance> roles;
	
	public RolesCheckerInDb(DaoManagerCreator daoManagerCreator, List<Role.Instance> roles) {
		this.daoManagerCreator = daoManagerCreator;
		this.roles = roles;
	}
	
	public void check() {
		// Opens its own DaoManager and closes it in finally, even if a query or a save throws.
		DaoManager daoManager = daoManagerCreator.createDaoManager();
		try {
			daoManager.begin();
			List<Role> list = daoManager.getGenericDao().findAll(Role.class);
			// The names of stored roles go into a set, so each configured key is checked without
			// rescanning the list.
			Set<String> set = Sets.newHashSet(Lists.transform(list, new Function<Role, String>() {
				@Override
				public String apply(Role role) {
					return role.getName();
				}
			}));
			for (Role.Instance role : roles) {
				// Roles already found by name are left untouched, so a changed description is not
				// written back.
				if (!set.contains(role.getKey())) {
					logger.warn("Add role to db: {}", role);
					Role dbRole = new Role();
					dbRole.setName(role.getKey());
					dbRole.setDescription(role.getDescription());
					daoManager.getGenericDao().save(dbRole);
				}
			}
			// One commit covers all inserts; an exception before it leaves them uncommitted.
			daoManager.commit();
			} finally {
				daoManager.close();
		}
	}
}
