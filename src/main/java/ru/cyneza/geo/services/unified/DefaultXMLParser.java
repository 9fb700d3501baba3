/*
 * Turns a dom4j Document's top-level elements into ObjectTag values and builds documents, handing
 * both directions to a DocumentBuilder. The builder given to the constructor is stored, but every
 * use goes through getBuilder, which returns that builder's produce() result, or null when none is
 * set.
 */
package ru.cyneza.geo.services.unified;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * <p>Парсер XML -> POJO. <br/>
 * Парсит XML в ObjectTag, используя Document. Использует {@link DocumentBuilder} для
 * записи и чтения.
 * </p>
 */
public class DefaultXMLParser implements XMLParser {
	private DocumentBuilder builder;
	
	public DefaultXMLParser(DocumentBuilder builder) {
		this.setBuilder(builder);
	}
	
	@Override
	public Document buildDocument() {
		DocumentBuilder produce = getBuilder();
		return produce.getDocument();
	}

	@Override
	public List<ObjectTag> readDocument(Document document) {
		List<ObjectTag> tags = new ArrayList<ObjectTag>();
		DocumentBuilder builder = getBuilder();
		// Only direct children of the root are visited. Non-element nodes such as text are
		// skipped, and elements the builder reads as null are dropped, so the list keeps document
		// order without them.
		for (int i=0; i<document.getRootElement().nodeCount(); i++) {
			Node node = document.getRootElement().node(i);

			if (node instanceof Element) {
				ObjectTag object = builder.read((Element) node);
				if (object != null) {
					tags.add(object);
				}
			}
		}
		return tags;
	}
	
	@Override
	public DocumentBuilder getBuilder() {
		if (builder == null) {
			return null;
		}
		return builder.produce();
	}

	@Override
	public DocumentBuilder setBuilder(DocumentBuilder builder) {
		this.builder = builder;
		return builder;
	}

}
