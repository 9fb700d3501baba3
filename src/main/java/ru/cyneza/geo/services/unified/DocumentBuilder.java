package ru.cyneza.geo.services.unified;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Используется для записи и чтения сериализованых объектов по тегам.
 */
public interface DocumentBuilder {
	DocumentBuilder write(ObjectTag object);
	ObjectTag read(Element element);
	
	Document getDocument();
	/**
	 * Creates a new empty builder of the same kind, with its own document.
	 */
	DocumentBuilder produce();
}
