/*
 * A serializable snapshot of one layer: its name, style XML, geometry-descriptor XML, feature list
 * and an attribute map. One constructor captures a live layer together with its features, and the
 * other takes only the parts a SaveMode selects, with no features. The container and descriptor
 * are transient, so only the text, features and attributes survive serialization. The
 * is-predicates classify a context by which parts are present, and merge folds another context
 * into this one, matching features by their Long id attribute and dropping those listed under
 * removed features.
 */
package ru.cyneza.geo.models.layers.context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyneza.container.GeometryContainer;
import ru.cyneza.container.VersioningContainer;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.models.layers.LayerDescriptor;

public class LayerContext implements Serializable {

    /**
     * Picks which parts the descriptor-only constructor fills in.
     */
    public enum SaveMode {

        STYLE,
        GEOMETRY_DESCRIPTOR,
        STYLE_AND_GD
    }
    /**
     * The id key is read from each feature's own attributes, while the other keys name entries in
     * this context's attribute map.
     */
    private static final String ID_ATTRIBUTE = "id";
    private static final String DIRECTION_LAYER_ID_ATTRIBUTE = "directionLayerId";
    private static final String DIRECTION_ATTRIBUTE = "direction";
    private static final String ACTIVE_ATTRIBUTE = "active";
    private static final String SELECTABLE_ATTRIBUTE = "selectable";
    private static final String REMOVED_FEATURES_ATTRIBUTE = "removedFeatures";
    private String name;
    private String styleXml;
    private String geometryDescriptorXml;
    private List<Feature> features;
    private Map<String, Object> attributes;
    /**
     * Transient, so this and the descriptor are null after deserialization.
     */
    private transient GeometryContainer geometryContainer;
    private transient LayerDescriptor layerDescriptor;

    public LayerContext(LayerDescriptor layerDescriptor, GeometryContainer geometryContainer) {
        this.layerDescriptor = layerDescriptor;
        this.geometryContainer = geometryContainer;
        List<Feature> features = new ArrayList<Feature>();
        // If reading the geometries throws, including on a null container, construction goes on
        // with whatever features were collected before the failure.
        try {
            for (Geometry<?> geometry : geometryContainer.getGeometries()) {
                features.add(geometry.getFeature());
            }
        } catch (Exception ex) {
        }

        // With a null descriptor only the features are set, so name, both XML strings and
        // attributes stay null and isLayer is false.
        if (layerDescriptor != null) {
            Map<String, Object> attributes = getAttributesFromLayerDescriptor(layerDescriptor);
            // The removed-geometry list stored here is what merge later reads back as Long ids.
            if (geometryContainer instanceof VersioningContainer) {
                attributes.put(REMOVED_FEATURES_ATTRIBUTE, ((VersioningContainer) geometryContainer).getRemovedGeometry());
            }
            constructor(layerDescriptor.getName(),
                    layerDescriptor.getStyleContainer().getStyleXML(layerDescriptor.getStyleObject()),
                    layerDescriptor.getGdContainer().getDescriptorXML(layerDescriptor.getGeometryContainerDesciptor()),
                    features,
                    attributes);
        } else {
            this.features = features;
        }
    }

    /**
     * Features stay null in every mode, so isLayer is false. GEOMETRY_DESCRIPTOR gets an empty
     * attribute map rather than the layer flags, and a null mode falls into the last branch.
     */
    public LayerContext(LayerDescriptor layerDescriptor, SaveMode saveMode) {
        if (SaveMode.STYLE == saveMode) {
            constructor(layerDescriptor.getName(),
                    layerDescriptor.getStyleContainer().getStyleXML(layerDescriptor.getStyleObject()),
                    null,
                    null,
                    getAttributesFromLayerDescriptor(layerDescriptor));
        } else if (SaveMode.GEOMETRY_DESCRIPTOR == saveMode) {
            constructor(layerDescriptor.getName(),
                    null,
                    layerDescriptor.getGdContainer().getDescriptorXML(layerDescriptor.getGeometryContainerDesciptor()),
                    null,
                    new HashMap<String, Object>());
        } else {
            constructor(layerDescriptor.getName(),
                    layerDescriptor.getStyleContainer().getStyleXML(layerDescriptor.getStyleObject()),
                    layerDescriptor.getGdContainer().getDescriptorXML(layerDescriptor.getGeometryContainerDesciptor()),
                    null,
                    getAttributesFromLayerDescriptor(layerDescriptor));
        }
    }

    /**
     * Builds a fresh map each call holding the selectable, active and direction flags and the
     * direction layer id.
     */
    private Map<String, Object> getAttributesFromLayerDescriptor(LayerDescriptor layerDescriptor) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(SELECTABLE_ATTRIBUTE, layerDescriptor.isSelectable());
        attributes.put(ACTIVE_ATTRIBUTE, layerDescriptor.isActive());
        attributes.put(DIRECTION_ATTRIBUTE, layerDescriptor.isDirection());
        attributes.put(DIRECTION_LAYER_ID_ATTRIBUTE, layerDescriptor.getDirectionLayerId());

        return attributes;
    }

    /**
     * A plain method shared by both constructors; the list and map are kept by reference, not
     * copied.
     */
    protected void constructor(String name, String styleXml, String geometryDescriptorXml, List<Feature> features, Map<String, Object> attributes) {
        this.name = name;
        this.styleXml = styleXml;
        this.geometryDescriptorXml = geometryDescriptorXml;
        this.features = features;
        this.attributes = attributes;
    }

    public void setAttribute(String name, Object object) {
        // Creates the map on first use, since some constructor paths leave it null.
        if (attributes == null) {
            attributes = new HashMap<String, Object>();
        }
        attributes.put(name, object);
    }

    public Object getAttribute(String name) {
        if (attributes == null) {
            return null;
        }
        return attributes.get(name);
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public String getStyleXml() {
        return styleXml;
    }

    public String getGeometryDescriptorXml() {
        return geometryDescriptorXml;
    }

    public String getName() {
        return name;
    }

    /**
     * Both XML strings must be non-empty and features non-null, though an empty feature list still
     * counts.
     */
    public boolean isLayer() {
        return styleXml != null && styleXml.length() > 0 && geometryDescriptorXml != null
                && geometryDescriptorXml.length() > 0 && features != null;
    }

    /**
     * The four predicates are mutually exclusive. For example, STYLE mode gives non-empty style
     * XML, null descriptor XML and null features, so only this one is true when the style XML is
     * non-empty. A context with features but an empty XML string matches none of them.
     */
    public boolean isStyle() {
        return styleXml != null && styleXml.length() > 0 && (geometryDescriptorXml == null
                || geometryDescriptorXml.length() == 0) && features == null;
    }

    public boolean isGeometryDescriptor() {
        return (styleXml == null || styleXml.length() == 0) && geometryDescriptorXml != null
                && geometryDescriptorXml.length() > 0 && features == null;
    }

    public boolean isStyleAndGeometryDescriptor() {
        return styleXml != null && styleXml.length() > 0 && geometryDescriptorXml != null
                && geometryDescriptorXml.length() > 0 && features == null;
    }

    /**
     * Name and both XML strings are always replaced, even with null, and the attribute maps are
     * never merged.
     */
    public void merge(LayerContext mergeContext) {
        this.name = mergeContext.getName();
        this.styleXml = mergeContext.getStyleXml();
        this.geometryDescriptorXml = mergeContext.getGeometryDescriptorXml();
        List<Feature> mergeFeatures = mergeContext.getFeatures();
        if (mergeFeatures == null) {
            // When the other context has no features, its removed-feature list is also ignored.
            return;
        }
        if (features == null) {
            // With no features of its own, this context takes a copy of the other's list and skips
            // the removals.
            features = new ArrayList<Feature>(mergeFeatures);
            return;
        }
        // Features without an id are skipped. A matching id is replaced in place, otherwise the
        // feature is appended; for example, ids [1,2] merged with [2',3] give [1,2',3].
        for (Feature feature : mergeFeatures) {
            Long id = getFeatureIdAttribute(feature);
            if (id != null) {
                int featureIndex = getFeatureIndex(id);
                if (featureIndex != -1) {
                    getFeatures().set(featureIndex, feature);
                } else {
                    getFeatures().add(feature);
                }
            }
        }
        // Expects an ArrayList of Long ids, and any other list type throws ClassCastException.
        // Each id removes only the first feature that carries it.
        ArrayList<Long> removedFeatures = (ArrayList<Long>) mergeContext.getAttribute(REMOVED_FEATURES_ATTRIBUTE);
        if (removedFeatures != null) {
            for (Long remove : removedFeatures) {
                int featureIndex = getFeatureIndex(remove);
                if (featureIndex != -1) {
                    getFeatures().remove(featureIndex);
                }
            }
        }
    }

    private Long getFeatureIdAttribute(Feature feature) {
        // Throws ClassCastException if the id is stored as a type other than Long, such as
        // Integer.
        return (Long) feature.getAttributes().get(ID_ATTRIBUTE);
    }

    /**
     * Возвращает индекс Feature с указанным идентификационным атрибутом,
     * если Feature с таким атрибутом не обнаружен, то возвращает <b>-1</b>.
     *
     * @param idAttribute идентификационный атрибут по которому происходит поиск.
     * @return индекс Feature с указанным идентификационным атрибутом, либо
     * <b>-1</b> в случае когда такой Feature не обнаружен.
     */
    private int getFeatureIndex(Long idAttribute) {
        // Returns the first match; each call scans the whole list, so merge's cost grows with this
        // list's size times the merged count.
        if (getFeatures() == null || idAttribute == null) {
            return -1;
        }
        for (int i = 0; i < getFeatures().size(); i++) {
            Long id = getFeatureIdAttribute(getFeatures().get(i));
            if (id != null && id.equals(idAttribute)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Null after deserialization and in any copy not built from a live container.
     */
    public GeometryContainer getGeometryContainer() {
        return geometryContainer;
    }

    public LayerDescriptor getLayerDescriptor() {
        return layerDescriptor;
    }

}
