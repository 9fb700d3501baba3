/*
 * Converts ObjectTag pairs to and from a dom4j XML document: write appends an ObjectTag element
 * under the root, holding the tag text and a Base64 string of the Java-serialized object, and read
 * turns one such element back into an ObjectTag. Each instance owns one document. produce returns
 * a new builder with its own empty root. Serialization errors are logged and become an empty byte
 * array or null instead of being thrown.
 */
package ru.cyneza.geo.services.unified;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.util.encoders.Base64;

/**
 * Используется базовый алгоритм кодирования и декодирования структуры ObjectTag (Base64). <br/>
 * Легковесный класс, первоначально создается инстанс и неоднократно клонируется с помощью {@link #produce()} 
 */
public class DefaultDocumentBuilder implements DocumentBuilder {
	private static final String OBJECT_TAG_OBJECT = "object";
	private static final String OBJECT_TAG_TAG = "tag";
	private static final String OBJECT_TAG = "ObjectTag";
	
	private final Logger logger = LoggerFactory.getLogger(getClass());
	protected final Document document = DocumentHelper.createDocument();
	/**
	 * Created in the constructor, so every write call adds its element under this single root.
	 */
	protected final Element root;
	
	public DefaultDocumentBuilder() {
		document.setXMLEncoding("UTF-8");
		root = document.addElement("root");
	}
	
	@Override
	public DocumentBuilder write(ObjectTag object) {
		if (object != null) {
			ObjectTag objectTag = object;
			Object objectOfTag = objectTag.getObject();
			// A null object is stored as the string "null", so reading it back yields that string,
			// not null.
			objectOfTag = objectOfTag != null ? objectOfTag : "null";
			
			Element objectTagElement = root.addElement(OBJECT_TAG);
			objectTagElement.addElement(OBJECT_TAG_TAG).addText(objectTag.getTag());
			// If serialization fails, zero bytes are encoded; fromBytes then hits end of stream,
			// so read returns an ObjectTag whose object is null.
			objectTagElement.addElement(OBJECT_TAG_OBJECT).addText(new String(Base64.encode(getBytes(objectOfTag))));
		}
		return this;
	}

	@Override
	public ObjectTag read(Element element) {
		try {
			String tag = element.getName();
			// Children with any other element name yield null.
			if (!OBJECT_TAG.equals(tag)) {
				return null;
			}
			// A missing tag or object child throws NullPointerException, which is caught and
			// logged, so the result is null.
			return new ObjectTag(element.element(OBJECT_TAG_TAG).getText(), fromBytes(Base64.decode(element.element(OBJECT_TAG_OBJECT).getText())));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}
	
	private byte[] getBytes(Object object) {
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(object);
			// Closing flushes buffered block data; calling toByteArray before it could return
			// truncated bytes.
			objectOutputStream.close();
			return byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new byte[0];
	}
	
	private Object fromBytes(byte[] bytes) {
		try {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
			ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream) {
				// допускаются только классы, которые передают клиенты и сервер: модели, JTS-геометрия и стандартные типы
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Array prefixes are stripped first: "[Ljava.lang.String;" becomes
					// "java.lang.String;" and matches the java.lang branch, while "[I" becomes "I"
					// and matches the primitive codes.
					if (!desc.getName().replaceFirst("^\\[+L?", "").matches("(ru\\.cyneza\\.|com\\.googlecode\\.telvelix\\.models\\.|com\\.vividsolutions\\.jts\\.geom\\.).*|java\\.(lang|util|math|sql|awt\\.geom)\\.[^.]*|[ZBCSIJFD]")) {
						throw new InvalidClassException(desc.getName(), "class is not allowed");
					}
					return super.resolveClass(desc);
				}
			};
			Object readedObject = objectInputStream.readObject();
			objectInputStream.close();
			return readedObject;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}
	
	@Override
	public Document getDocument() {
		return document;
	}
	
	@Override
	public DocumentBuilder produce() {
		return new DefaultDocumentBuilder();
	}
}
