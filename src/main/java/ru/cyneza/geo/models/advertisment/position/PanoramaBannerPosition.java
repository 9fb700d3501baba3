/*
 * Banner entity that owns a separate panorama file alongside whatever BannerPosition provides.
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.OneToOne;

import ru.cyneza.geo.models.BinaryFileInDb;

@Entity
public class PanoramaBannerPosition extends BannerPosition {
	private static final long serialVersionUID = 1L;

	/**
	 * Only PERSIST cascades: saving a new position also saves a new file. Merges and removals are
	 * not cascaded, so deleting the position leaves the file row in place.
	 */
	@OneToOne(cascade = CascadeType.PERSIST)
	protected BinaryFileInDb panoramaFile;

	public BinaryFileInDb getPanoramaFile() {
		return panoramaFile;
	}

	public void setPanoramaFile(BinaryFileInDb panoramaFile) {
		this.panoramaFile = panoramaFile;
	}
}
