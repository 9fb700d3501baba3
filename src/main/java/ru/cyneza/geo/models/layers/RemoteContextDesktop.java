package ru.cyneza.geo.models.layers;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Links a local layer or group of the desktop to its copy on the server.
 */
@Entity
public class RemoteContextDesktop extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private Long localId;

	private Long remoteId;

	/**
	 * Boxed flag, so null is possible and must be told apart from false.
	 */
	private Boolean isGroup;

	public Long getLocalId() {
		return localId;
	}

	public void setLocalId(Long localId) {
		this.localId = localId;
	}

	public Long getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(Long remoteId) {
		this.remoteId = remoteId;
	}

	public Boolean getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(Boolean isGroup) {
		this.isGroup = isGroup;
	}

}
