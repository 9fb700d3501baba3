package ru.cyneza.geo.models.navigation;

import com.thoughtworks.xstream.XStream;

import javax.persistence.Entity;

/**
 * Шаблон для аналогового параметра с типизированным значением.<br/>
 * Параметр состоит из описания и настроечного XML.
 */
@Entity
public class NaviXMLTempletAnalogParam extends NaviXMLTempletParam<TempletAnalogParam> {

	private static final long serialVersionUID = 1L;

	/**
	 * The alias writes the short class name into the XML; renaming the class breaks XML already
	 * stored.
	 */
	@Override
	protected void setAliases(XStream xStream) {
		xStream.alias(
				TempletAnalogParam.class.getSimpleName(),
				TempletAnalogParam.class);
	}
}
