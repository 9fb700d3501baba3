/*
 * Wraps the XML factory's byte format in ZipUtils compression: input is unzipped before parsing,
 * and written XML is zipped afterwards.
 */
package ru.cyneza.geo.services.unified;

import org.dom4j.Document;

import ru.cyneza.utils.ZipUtils;

/**
 * {@link XMLContextFactory}, использующий архивирование по нутру
 */
public class ZipXMLContextFactory extends XMLContextFactory {

	@Override
	public boolean read(byte[] byteArray, XMLParser parser) {
		try {
			return super.read(ZipUtils.unZip(byteArray), parser);
		} catch (Exception e) {
			// A decompression failure returns false without logging.
			return false;
		}
	}

	@Override
	public byte[] write(Document document) {
		try {
			return ZipUtils.zip(super.write(document));
		} catch (Exception e) {
			return new byte[0];
		}
	}
	
}
