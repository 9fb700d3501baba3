package ru.cyneza.profile.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class PhotoAlbum extends EntityBeanLocal {

	private static final long serialVersionUID = 1L;

	private String name;

	@ManyToOne
	private PhotoRubric photoRubric;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PhotoRubric getPhotoRubric() {
		return photoRubric;
	}

	public void setPhotoRubric(PhotoRubric photoRubric) {
		this.photoRubric = photoRubric;
	}

}
