/*
 * Persists a ModuleTempletDigitalParam as XML in the shared table, using the class's simple name
 * as the XStream element alias.
 */
package ru.cyneza.geo.models.navigation;

import com.thoughtworks.xstream.XStream;

import javax.persistence.Entity;

@Entity
public class XMLModuleTempletDigitalParam extends XMLModuleTempletParam<ModuleTempletDigitalParam> {

	private static final long serialVersionUID = 1L;

	@Override
	protected void setAliases(XStream xStream) {
		xStream.alias(ModuleTempletDigitalParam.class.getSimpleName(), ModuleTempletDigitalParam.class);
	}

}
