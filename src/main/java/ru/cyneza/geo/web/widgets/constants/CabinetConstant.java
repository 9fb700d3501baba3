/*
 * Persistence entity that extends Constant without adding any fields of its own.
 */
package ru.cyneza.geo.web.widgets.constants;

import com.googlecode.telvelix.models.Constant;

import javax.persistence.Entity;

@Entity
public class CabinetConstant extends Constant {

	private static final long	serialVersionUID	= 1L;

}
