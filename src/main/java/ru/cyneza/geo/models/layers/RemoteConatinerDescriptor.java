package ru.cyneza.geo.models.layers;

import javax.persistence.Entity;

/**
 * Geometry store of a server, reached by its URL.
 */
@Entity
public class RemoteConatinerDescriptor extends GeometryContainerDescriptor {

	private static final long serialVersionUID = 1L;

	/**
	 * Not carried over by copy(), which sets only the name.
	 */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
