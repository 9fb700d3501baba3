/*
 * Static helpers that parse XML into a DOM and compile and evaluate XPath expressions against it.
 * Parsing uses a namespace-aware, non-validating builder that neither loads DTDs nor resolves
 * external entities. Checked failures are rethrown as RuntimeException. XPath objects come from
 * one shared factory, and compileExpression without an XPath uses a new one with no namespace
 * context.
 */
package ru.cyneza.geo.utils;

import java.io.InputStream;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

public class XPathUtils {

	/**
	 * Created once at class load and shared by every createXpath call.
	 */
	private static final XPathFactory factory = XPathFactory.newInstance();
	
	public static Document getXmlDocument(String path) {
		try {
			DocumentBuilderFactory domFactory = getDocumentBuilderFactory();
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			// DocumentBuilder.parse treats this string as a URI to read from.
			return builder.parse(path);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Document getXmlDocumentFromStream(InputStream inputStream) {
		try {
			final DocumentBuilderFactory domFactory = getDocumentBuilderFactory();
			final DocumentBuilder builder = domFactory.newDocumentBuilder();
			return builder.parse(inputStream);
		} catch(final Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A new factory is configured on each call. setFeature throws ParserConfigurationException if
	 * the underlying parser does not recognise one of these feature names.
	 */
	private static DocumentBuilderFactory getDocumentBuilderFactory()
			throws ParserConfigurationException {
		final DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		domFactory.setNamespaceAware(true);
		domFactory.setValidating(false);
		domFactory.setFeature("http://xml.org/sax/features/validation", false);
		domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false);
		domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// do not resolve external entities
		domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		domFactory.setXIncludeAware(false);
		domFactory.setExpandEntityReferences(false);
		return domFactory;
	}

	public static XPathExpression compileExpression(String expr) {
		return compileExpression(createXpath(), expr);
	}

	public static XPathExpression compileExpression(XPath xpath, String expr) {
		try {
			return xpath.compile(expr);
		} catch (Exception e) {
			throw new RuntimeException("Can`t compile expression", e);
		}
	}

	/**
	 * returnType is one of the XPathConstants QNames, such as NODESET or STRING, and decides the
	 * runtime type of the returned Object.
	 */
	public static Object evaluateExpression(Document doc, XPathExpression expr, QName returnType) {
		try {
			return expr.evaluate(doc, returnType);
		} catch (XPathExpressionException e) {
			throw new RuntimeException(e);
		}
	}


	public static XPath createXpath() {
		return createXpath(null);
	}

	/**
	 * A null context leaves the XPath's default namespace context in place.
	 */
	public static XPath createXpath(NamespaceContext namespaceContext) {
		XPath xpath = factory.newXPath();
		if (namespaceContext != null)
			xpath.setNamespaceContext(namespaceContext);
		return xpath;
	}
}
