/*
 * Embeddable group of connection fields stored in the owning entity's table, with a shallow clone
 * so that a copy can be edited apart from the original.
 */
package ru.cyneza.geo.models.settings;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

/**
 * Connection settings of the desktop program (proxy host, port and credentials).
 */
@Embeddable
public class NetworkSettings implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * ORDINAL stores the enum's position, so reordering or inserting ConnectionType constants
	 * changes the meaning of rows already saved.
	 */
	@Enumerated(EnumType.ORDINAL)
	private ConnectionType connectionType;

	private String hostName;

	/**
	 * Boxed, so an unset port stays null instead of 0.
	 */
	private Integer port;

	private String login;

	private String password;

	public ConnectionType getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(ConnectionType connectionType) {
		this.connectionType = connectionType;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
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

	@Override
	public NetworkSettings clone() {
		// The fields are Strings, an Integer and an enum constant, so a shallow copy is enough: a
		// setter called on the copy replaces a reference there and leaves the original unchanged.
		try {
			return (NetworkSettings) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
