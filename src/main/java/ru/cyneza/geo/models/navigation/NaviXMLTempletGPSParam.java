package ru.cyneza.geo.models.navigation;

import com.thoughtworks.xstream.XStream;

import javax.persistence.Entity;

/**
 * Шаблон для gps-параметра с типизированным значением.<br/>
 * Параметр состоит из описания и настроечного XML.
 */
@Entity
public class NaviXMLTempletGPSParam extends NaviXMLTempletParam<String> {

	private static final long serialVersionUID = 1L;

	/**
	 * No alias is needed, because the value is a plain String.
	 */
	@Override
	protected void setAliases(XStream xStream) {
	}
}
