/*
 * Persists a ModuleTempletAnalogParam as XML in the shared table, using the class's simple name as
 * the XStream element alias.
 */
package ru.cyneza.geo.models.navigation;

import com.thoughtworks.xstream.XStream;

import javax.persistence.Entity;

@Entity
public class XMLModuleTempletAnalogParam extends XMLModuleTempletParam<ModuleTempletAnalogParam> {

	private static final long serialVersionUID = 1L;

	@Override
	protected void setAliases(XStream xStream) {
		xStream.alias(ModuleTempletAnalogParam.class.getSimpleName(), ModuleTempletAnalogParam.class);
	}

}
