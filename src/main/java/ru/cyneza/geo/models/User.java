package ru.cyneza.geo.models;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.ManyToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.commons.lang.StringUtils;

import com.googlecode.telvelix.models.jpa.CreatedAtEntityListener;
import com.googlecode.telvelix.models.jpa.EntityBeanSeq;
import com.googlecode.telvelix.models.jpa.EntityWithCreatedAtDate;

/**
 * Account of a site user; stored in table "users", since "user" is reserved in PostgreSQL.
 */
@Entity
@Table(name = "users")
@EntityListeners(CreatedAtEntityListener.class)
public class User extends EntityBeanSeq implements EntityWithCreatedAtDate {

	private static final long serialVersionUID = 1L;

	@OneToOne
	private Person person;

	private String login;

	private String password;

	private boolean locked;

	private String provider;

	/**
	 * The CreatedAtEntityListener registered on this class reaches this field through the
	 * EntityWithCreatedAtDate accessors.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdAt;

	@ManyToMany
	private Set<Role> roles = new HashSet<Role>();

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public Set<Role> getRoles() {
		return roles;
	}

	public void setRoles(Set<Role> roles) {
		this.roles = roles;
	}

	/**
	 * Name shown to other users: the person's first and last name, or the login when the person
	 * has no name.
	 */
	public String getDisplayName() {
		// A blank first name falls back to the login even when a last name is set, so a person
		// with only a last name shows the login.
		if (person != null && StringUtils.isNotBlank(person.getFirstName())) {
			// A blank last name is dropped, so the result has no trailing space.
			return StringUtils.isBlank(person.getLastName()) ? person.getFirstName() : person.getFirstName() + " " + person.getLastName();
		}
		return login;
	}

	/**
	 * Name for pages and logs: the display name followed by the login in brackets when they
	 * differ.
	 */
	public String getPageDisplayName() {
		String displayName = getDisplayName();
		// With no person name and a null login, both branches give null. Example: display name
		// "First Last" with login "fl" gives "First Last (fl)"; without a person name it gives
		// "fl".
		return displayName == null || displayName.equals(login) ? login : String.format("%s (%s)", displayName, login);
	}
}
