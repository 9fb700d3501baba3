/*
 * Contract for converting between dom4j Documents and ObjectTag lists through a replaceable
 * DocumentBuilder.
 */
package ru.cyneza.geo.services.unified;

import java.util.List;

import org.dom4j.Document;

/**
 * <p>Парсер XML -> POJO.</p>
 */
public interface XMLParser {
	Document buildDocument();
	List<ObjectTag> readDocument(Document document);
	
	DocumentBuilder getBuilder();
	DocumentBuilder setBuilder(DocumentBuilder writer);
}
