/*
 * Resolves a GeoServer layer's default SLD style by walking its REST XML documents. The layer list
 * gives the layer's config link, that config gives the default style link, the style document
 * gives the SLD file name, and that name is fetched under rest/styles. Links are read from
 * atom:link href attributes, so every XPath is built with a namespace context that binds the atom
 * prefix. The two fixed expressions are compiled once in the constructor and reused, while the
 * per-layer lookup is compiled on each call.
 */
package ru.cyneza.geo.services.impl;

import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathVariableResolver;

import org.apache.tapestry5.ioc.annotations.Inject;
import org.w3c.dom.Document;

import ru.cyneza.geo.services.GeoserverApiService;
import ru.cyneza.geo.utils.XPathUtils;
import ru.cyneza.geo.web.coretapesry.ConfigurationValue;
import ru.cyneza.utils.IO;

public class GeoserverApiRestServiceImpl implements GeoserverApiService {
    private static class GeoserverRestNamespaceContext implements NamespaceContext {

        @Override
        public String getNamespaceURI(String prefix) {
            // Only the atom prefix resolves. Any other prefix maps to the empty string, meaning no
            // namespace, and a null prefix throws NullPointerException.
            if (prefix == null) 
                throw new NullPointerException("Null prefix");
            else if (prefix.equals("atom")) 
                return "http://www.w3.org/2005/Atom";
            return "";
        }

        /**
         * Both reverse lookups, by URI, throw UnsupportedOperationException.
         */
        @Override
        public String getPrefix(String uri) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Iterator getPrefixes(String val) {
            throw new UnsupportedOperationException();
        }
    }
    
    private final String geoserverPath;
    private final XPathExpression defaultStyleExpr;
    private final XPathExpression sldStyleExpr;
    
    public GeoserverApiRestServiceImpl(@Inject@ConfigurationValue("geoserver.serverPath") String geoserverPath) {
        this.geoserverPath = geoserverPath;
        defaultStyleExpr = XPathUtils.compileExpression(
                createXpath(), 
                "/layer/defaultStyle/atom:link/@href");
        sldStyleExpr = XPathUtils.compileExpression(
                createXpath(), 
                "/style/filename");
    }

    @Override
    public Document getDefaultStyle(String layerName) {
        // Any failure in the three fetches or evaluations is rethrown unchecked, wrapped in a
        // RuntimeException.
        try {
            Document doc = XPathUtils.getXmlDocument(getLayerXmlConfigLocation(layerName));
            String defaultStylePath = (String) XPathUtils.evaluateExpression(doc, defaultStyleExpr, XPathConstants.STRING);
            
            final String sldPath = (String) XPathUtils.evaluateExpression(
                    XPathUtils.getXmlDocument(defaultStylePath), 
                    sldStyleExpr, 
                    XPathConstants.STRING);
            
            return XPathUtils.getXmlDocument(IO.combineAll(
                    '/',
                    geoserverPath,
                    "rest/styles/" + sldPath));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the href of the named layer's atom link from rest/layers.xml; when no layer matches,
     * the string value of the empty node set is the empty string.
     */
    public String getLayerXmlConfigLocation(final String layerName) {
        Document doc = XPathUtils.getXmlDocument(IO.combineAll(
                '/',
                geoserverPath,
                "rest/layers.xml"));
        XPath xpath = createXpath();
        // the layer name is bound as a variable so quotes in it cannot alter the expression
        xpath.setXPathVariableResolver(new XPathVariableResolver() {
            @Override
            public Object resolveVariable(QName variableName) {
                return "layerName".equals(variableName.getLocalPart()) ? layerName : null;
            }
        });
        XPathExpression expr = XPathUtils.compileExpression(
                xpath,
                "/layers/layer[name=$layerName]/atom:link/@href");
        return (String) XPathUtils.evaluateExpression(doc, expr, XPathConstants.STRING);
    }
    
    private XPath createXpath() {
        return XPathUtils.createXpath(new GeoserverRestNamespaceContext());
    }
}
