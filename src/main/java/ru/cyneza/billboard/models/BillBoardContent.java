/*
 * JPA entity for one piece of billboard content. It holds a required link to a BillboardMaterial,
 * an optional one-to-one link to a stored file, and an intranet URL string. Order positions point
 * to it as their content, and a move request copies that link onto the new position it builds.
 */
package ru.cyneza.billboard.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import ru.cyneza.geo.models.FileInFS;

@Entity
public class BillBoardContent extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String intranetURL;

	@OneToOne
	private FileInFS file;
	
	/**
	 * optional=false makes the material join mandatory, so content cannot be saved without one.
	 */
	@ManyToOne(optional=false)
	private BillboardMaterial material;

	public String getIntranetURL() {
		return intranetURL;
	}


	public void setIntranetURL(String intranetURL) {
		this.intranetURL = intranetURL;
	}


	public FileInFS getFile() {
		return file;
	}


	public void setFile(FileInFS file) {
		this.file = file;
	}


	public BillboardMaterial getMaterial() {
		return material;
	}


	public void setMaterial(BillboardMaterial material) {
		this.material = material;
	}
	
}
