/*
 * Supplies per-layer polygon colours, loaded lazily from the layer's default style document. The
 * first time any getter sees a layer, createColor reads the fill and stroke of the first rule's
 * PolygonSymbolizer with XPath. It then stores those two colours and three colours derived from
 * them by scaling. Later calls read only the maps. The maps are filled together, so checking
 * fillColors alone tells whether a layer is loaded.
 */
package ru.cyneza.geo.services.impl.gis;

import com.googlecode.telvelix.CollectionFactory;

import java.util.Map;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;

import ru.cyneza.geo.services.GeoserverApiService;
import ru.cyneza.geo.services.utils.SldNamespaceContext;
import ru.cyneza.geo.utils.RenderingUtils;
import ru.cyneza.geo.utils.XPathUtils;

public class GeometryColorService {

    private final Map<String, String> fillColors = CollectionFactory.newMap();
    private final Map<String, String> strokeColors = CollectionFactory.newMap();
    private final Map<String, String> edgeFillColors = CollectionFactory.newMap();
    private final Map<String, String> edgeStrokeColors = CollectionFactory.newMap();
    /**
     * One map serves both bottom and roof strokes, so getBottomStrokeColor and getRoofStrokeColor
     * always return the same value.
     */
    private final Map<String, String> bottomAndRoofStrokeColors = CollectionFactory.newMap();
    /**
     * Scale factors passed to RenderingUtils.scaleColor: 1.15 for the edge colours and 1.3 for
     * bottom and roof strokes.
     */
    private static final float SCALE_EDGE = 1.15f;
    private static final float SCALE_BOTTOM_AND_ROOF = 1.3f;
    private final GeoserverApiService geoserverApiService;

    private final XPathExpression sldPolygonFillColorExpr;
    private final XPathExpression sldPolygonStrokeColorExpr;

    public GeometryColorService(GeoserverApiService geoserverApiService) {
        this.geoserverApiService = geoserverApiService;
        // Both expressions read only the first Rule. Colours set in later rules of the style are
        // ignored.
        sldPolygonFillColorExpr = XPathUtils.compileExpression(XPathUtils.createXpath(new SldNamespaceContext()),
                "/sld:StyledLayerDescriptor/sld:NamedLayer/sld:UserStyle/sld:FeatureTypeStyle/sld:Rule[1]/sld:PolygonSymbolizer/sld:Fill/sld:CssParameter[@name='fill']");
        sldPolygonStrokeColorExpr = XPathUtils.compileExpression(XPathUtils.createXpath(new SldNamespaceContext()),
                "/sld:StyledLayerDescriptor/sld:NamedLayer/sld:UserStyle/sld:FeatureTypeStyle/sld:Rule[1]/sld:PolygonSymbolizer/sld:Stroke/sld:CssParameter[@name='stroke']");
    }

    public String getFillColor(String layerName) {
        checkLayer(layerName);
        return fillColors.get(layerName);
    }

    public String getStrokeColor(String layerName) {
        checkLayer(layerName);
        return strokeColors.get(layerName);
    }

    public String getEdgeFillColor(String layerName) {
        checkLayer(layerName);
        return edgeFillColors.get(layerName);
    }

    public String getEdgeStrokeColor(String layerName) {
        checkLayer(layerName);
        return edgeStrokeColors.get(layerName);
    }

    public String getBottomStrokeColor(String layerName) {
        checkLayer(layerName);
        return bottomAndRoofStrokeColors.get(layerName);
    }

    public String getRoofStrokeColor(String layerName) {
        checkLayer(layerName);
        return bottomAndRoofStrokeColors.get(layerName);
    }


    /**
     * Loads a layer on first use. A layer whose colours came out empty stays loaded with "" and is
     * not fetched again.
     */
    private void checkLayer(String layerName) {
        if (!fillColors.containsKey(layerName)) {
            createColor(layerName);
        }
    }

    private void createColor(String layerName) {
        Document sld = geoserverApiService.getDefaultStyle(layerName);
        // With XPathConstants.STRING, a path that matches no node yields "", not null.
        String fillColor = (String) XPathUtils.evaluateExpression(sld, sldPolygonFillColorExpr, XPathConstants.STRING);
        String strokeColor = (String) XPathUtils.evaluateExpression(sld, sldPolygonStrokeColorExpr, XPathConstants.STRING);

        fillColors.put(layerName, fillColor);
        strokeColors.put(layerName, strokeColor);

        // Edge fill and stroke use factor 1.15. Bottom and roof stroke use factor 1.3 and derive
        // from the stroke colour only.
        edgeFillColors.put(layerName, generateColor(fillColor, SCALE_EDGE));
        edgeStrokeColors.put(layerName, generateColor(strokeColor, SCALE_EDGE));
        bottomAndRoofStrokeColors.put(layerName, generateColor(strokeColor, SCALE_BOTTOM_AND_ROOF));

    }



    private String generateColor(String color, float scale) {
        // A blank source colour gives "" instead of being scaled, so a style without a fill leaves
        // every colour derived from the fill empty.
        if (StringUtils.isBlank(color)) {
            return "";
        } else {
            return RenderingUtils.scaleColor(color, scale);
        }
    }
}
