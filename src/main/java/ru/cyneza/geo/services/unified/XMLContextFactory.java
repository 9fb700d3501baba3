/*
 * Parses XML bytes into ObjectTag lists and serializes dom4j documents back to bytes. Each read
 * stores its result in objectTags, which getObjectTags returns, so read has to come first; before
 * any read it returns null. All write overloads funnel into write(Document), and read(byte[])
 * funnels into read(byte[], XMLParser) with a default parser, so a subclass can change the byte
 * format by overriding only those two. The logger is built from getClass, so subclasses log under
 * their own name.
 */
package ru.cyneza.geo.services.unified;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link ContextFactory}, работающий с представлением данных в XML. Зависит от парсера {@link XMLParser} <br/>
 */
public class XMLContextFactory implements ContextFactory {
	private final Logger logger = LoggerFactory.getLogger(getClass());
	private List<ObjectTag> objectTags;

	@Override
	public boolean read(byte[] byteArray, XMLParser parser) {
		try {
			SAXReader reader = new SAXReader();
			// Запрет DOCTYPE защищает от внешних сущностей
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document document = reader.read(new ByteArrayInputStream(byteArray));
			objectTags = parser.readDocument(document);
			return true;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// Any failure replaces the stored list with an empty one, rather than keeping the previous
		// result, and returns false.
		objectTags = new ArrayList<ObjectTag>();
		return false;
	}
	
	@Override
	public boolean read(byte[] context) {
		return read(context, new DefaultXMLParser(new DefaultDocumentBuilder()));
	}

	@Override
	public byte[] write(XMLParser parser) {
		return write(parser.buildDocument());
	}
	
	@Override
	public byte[] write(DocumentBuilder documentBuilder) {
		return write(documentBuilder.getDocument());
	}

	@Override
	public byte[] write(Document document) {
		try {
			ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
			XMLWriter writer = new XMLWriter(byteArray);
			writer.write(document);
			writer.close();
			return byteArray.toByteArray();
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		// An IOException yields an empty array, never null.
		return new byte[0];
	}

	@Override
	public List<ObjectTag> getObjectTags() {
		return this.objectTags;
	}

}
