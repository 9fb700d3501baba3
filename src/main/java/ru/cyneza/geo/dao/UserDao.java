/*
 * Declares user data access: login lookup, locked users, role queries by name, branch or role id,
 * new-user counts since a date, and a login and MD5 password check.
 */
package ru.cyneza.geo.dao;

import java.util.Date;
import java.util.List;

import ru.cyneza.geo.models.User;

public interface UserDao extends Dao<User> {
	User findByLogin( String login );

	List<User> findLocked();

	List<User> findWithRole( String role );

	List<User> findWithRole( String role, Long branch_id );

	List<User> findWithRoleById( long id );

	long findNewUserCount(Date lastDateTime);

	boolean checkUser( String login, String passwordMd5 );

}
