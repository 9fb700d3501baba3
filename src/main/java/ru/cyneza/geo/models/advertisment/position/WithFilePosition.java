/*
 * Abstract base for positions that own one BinaryFileInDb through a one-to-one link. Subclasses
 * inherit the file field and its accessors.
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.OneToOne;

import ru.cyneza.geo.models.BinaryFileInDb;

@Entity
abstract public class WithFilePosition extends AdvertismentPosition{
	private static final long serialVersionUID = 1L;
	/**
	 * Only PERSIST cascades, so a new file is saved with the position, but removing the position
	 * leaves the file row behind.
	 */
	@OneToOne(cascade = CascadeType.PERSIST)
	protected BinaryFileInDb file;

	public BinaryFileInDb getFile() {
		return file;
	}

	public void setFile(BinaryFileInDb file) {
		this.file = file;
	}
}
