/*
 * Contract for turning dom4j documents into bytes and bytes back into ObjectTag lists, which
 * getObjectTags then returns.
 */
package ru.cyneza.geo.services.unified;

import java.util.List;

import org.dom4j.Document;

public interface ContextFactory {
	byte[] write(XMLParser writer);
	byte[] write(Document document);
	byte[] write(DocumentBuilder documentBuilder);

	boolean read(byte[] contextArray, XMLParser parser);
	boolean read(byte[] context);
	List<ObjectTag> getObjectTags();
}
