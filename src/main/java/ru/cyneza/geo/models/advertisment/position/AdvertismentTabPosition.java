/*
 * Extends an advertisement position with a stored file, a tag and a URL string.
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import ru.cyneza.geo.models.BinaryFileInDb;
import ru.cyneza.geo.models.Tag;

/**
 * Advertisement tab of an organization card with a file and a tag or link.
 */
@Entity
public class AdvertismentTabPosition extends AdvertismentPosition {

	private static final long serialVersionUID = 1L;

	/**
	 * Cascade PERSIST saves a new file together with the position. Remove is not cascaded, so
	 * deleting the position leaves the file row in place.
	 */
	@OneToOne(cascade = CascadeType.PERSIST)
	private BinaryFileInDb file;

	@ManyToOne
	private Tag tag;

	private String url;

	public BinaryFileInDb getFile() {
		return file;
	}

	public void setFile(BinaryFileInDb file) {
		this.file = file;
	}

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
