/*
 * JPA entity for a photo album that can refer to one PhotoRubric.
 */
package ru.cyneza.profile.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * Album of a person's photos.
 */
@Entity
public class PhotoAlbum extends EntityBeanLocal {

	private static final long serialVersionUID = 1L;

	/**
	 * Owning side of a many-to-one link: several albums can share one rubric, and null leaves the
	 * album without one.
	 */
	@ManyToOne
	private PhotoRubric photoRubric;

	public PhotoRubric getPhotoRubric() {
		return photoRubric;
	}

	public void setPhotoRubric(PhotoRubric photoRubric) {
		this.photoRubric = photoRubric;
	}

}
