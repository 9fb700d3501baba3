/*
 * Pairs a style name with an InternalStyle value.
 */
package ru.cyneza.geo.models.layers;

import javax.persistence.Entity;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Layer style kept in the database under its name.
 */
@Entity
public class LayerStyleBean extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String styleName;

	/**
	 * Has no relation annotation, so InternalStyle is mapped as a value by the provider, not as a
	 * link to another entity.
	 */
	private InternalStyle style;

	public String getStyleName() {
		return styleName;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public InternalStyle getStyle() {
		return style;
	}

	public void setStyle(InternalStyle style) {
		this.style = style;
	}

}
