package ru.cyneza.geo.services.utils;

import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * Resolves the "sld" prefix of the GeoServer style (SLD) expressions; any other prefix maps to
 * the empty namespace.
 */
public class SldNamespaceContext implements NamespaceContext {

    private static final String SLD_NAMESPACE = "http://www.opengis.net/sld";

    @Override
    public String getNamespaceURI(String prefix) {
        // A null prefix throws, as the NamespaceContext contract requires. An unknown prefix gives
        // the empty namespace, never null.
        if (prefix == null)
            throw new NullPointerException("Null prefix");
        else if (prefix.equals("sld"))
            return SLD_NAMESPACE;
        return XMLConstants.NULL_NS_URI;
    }

    @Override
    public String getPrefix(String uri) {
        // Only prefix-to-URI lookup is supported; both reverse lookups throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator getPrefixes(String val) {
        throw new UnsupportedOperationException();
    }
}
