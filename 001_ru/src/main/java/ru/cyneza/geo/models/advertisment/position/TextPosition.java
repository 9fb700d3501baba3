package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Entity;

@Entity
public abstract class TextPosition extends AdvertismentPosition {

	private static final long serialVersionUID = 1L;

}
