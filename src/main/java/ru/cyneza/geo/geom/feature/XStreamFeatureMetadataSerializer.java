/*
 * Converts a feature's type code and attribute map to XML through XStream and back, leaving the
 * geometry out of the XML so it must be supplied separately when rebuilding. getMetaData wraps the
 * feature in a FeatureMetaData holder and serializes that holder. getFeature parses the XML back
 * into the holder and joins its values with the given geometry.
 */
package ru.cyneza.geo.geom.feature;

import com.thoughtworks.xstream.XStream;
import com.vividsolutions.jts.geom.Geometry;

import java.io.Serializable;
import java.util.Map;

/**
 * XStream-сериализатор блока метаданных для Feature
 */
public class XStreamFeatureMetadataSerializer implements FeatureMetaDataSerializer {

    protected final XStream xStream;

    public XStreamFeatureMetadataSerializer() {
        xStream = new XStream();
        // Security is set up before types are allowed, so only classes under ru.cyneza plus
        // XStream's default permitted types can be read back.
        XStream.setupDefaultSecurity(xStream);
        xStream.allowTypesByWildcard(new String[]{"ru.cyneza.**"});
        // Writes the holder's root element as FeatureMetaData instead of the nested class's full
        // name; reading back needs the same alias.
        xStream.alias("FeatureMetaData", FeatureMetaData.class);
    }

    @Override
    public String getMetaData(Feature feature) {
        return xStream.toXML(new FeatureMetaData(feature));
    }

    @Override
    public Feature getFeature(Geometry jtsGeometry, String featureMetadata) {
        // The cast throws ClassCastException if the XML holds some other permitted type.
        FeatureMetaData metaData = (FeatureMetaData) xStream.fromXML(featureMetadata);
        return new Feature(jtsGeometry, metaData.getAttributes(), metaData.getType());
    }

    public static class FeatureMetaData implements Serializable {

        private static final long serialVersionUID = -5782170227419630306L;

        private final int type;
        private final Map<Object, Object> attributes;

        public FeatureMetaData(Feature feature) {
            this.type = feature.getType();
            this.attributes = feature.getAttributes();
        }

        public int getType() {
            return type;
        }

        public Map<Object, Object> getAttributes() {
            return attributes;
        }
    }

}
