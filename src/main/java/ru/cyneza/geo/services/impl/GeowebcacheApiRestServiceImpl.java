/*
 * Recreates a GeoWebCache layer over its REST API. It builds a wmsLayer XML definition whose tiles
 * are drawn from GeoServer's WMS, deletes any existing layer of that name, then PUTs the new
 * definition with basic authentication. The GeoWebCache connection info supplies the target URL
 * and credentials, the GeoServer info supplies only the WMS URL inside the definition, and
 * basicLayer names the WMS layer drawn for every recreated layer.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.dalbeno.log.LoggerFactory;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;
import com.vividsolutions.jts.geom.Envelope;

import javax.ws.rs.core.MediaType;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.slf4j.Logger;

import ru.cyneza.geo.models.playbill.WebTown;
import ru.cyneza.geo.services.GeowebcacheApiService;
import ru.cyneza.geo.services.WebServiceInfo;
import ru.cyneza.utils.IO;

public class GeowebcacheApiRestServiceImpl implements GeowebcacheApiService {
    
    /**
     * The same code is written as the srs of the grid entry and of its grid.
     */
    private static final int SRID = 3395;
    private static final Logger logger = LoggerFactory.make();
    
    private final WebServiceInfo geowebcacheInfo; 
    private final WebServiceInfo geoserverInfo; 
    /**
     * Sent as wmsLayers whatever layerName is, so each recreated layer renders this one WMS layer.
     */
    private final String basicLayer;
    
    
    public static class SeedInfo {
        
    }

    public GeowebcacheApiRestServiceImpl(
            WebServiceInfo geowebcacheInfo, 
            WebServiceInfo geoserverInfo, 
            String basicLayer) {
        this.geowebcacheInfo = geowebcacheInfo;
        this.geoserverInfo = geoserverInfo;
        this.basicLayer = basicLayer;
    }

    @Override
    public void recreateGWCLayer(String layerName, Envelope bounds) {
        Document xmldoc = DocumentHelper.createDocument();
        Element wmsLayer = xmldoc.addElement("wmsLayer");
        wmsLayer.addElement("name").addText(layerName);
        Element entry = wmsLayer.addElement("grids").addElement("entry");
        entry.addElement("srs").addElement("number").addText(SRID+"");
        Element grid = entry.addElement("grid");
        grid.addElement("srs").addElement("number").addText(SRID+""); 
        // Data bounds and grid bounds are both set from the given envelope.
        addCoords(grid.addElement("dataBounds"), bounds);
        addCoords(grid.addElement("gridBounds"), bounds);
       
        wmsLayer.addElement("wmsUrl").addElement("string").addText(
                IO.combinePaths(geoserverInfo.getServerPath(), "wms", '/'));
        wmsLayer.addElement("wmsLayers").addText(basicLayer);
        
        // A new Jersey client is created on each call, with the GeoWebCache credentials attached
        // as a filter to every request it makes.
        Client client = Client.create();
        client.addFilter(new HTTPBasicAuthFilter(geowebcacheInfo.getUsername(),
                geowebcacheInfo.getPassword()));
        WebResource layers = client.resource(IO.combineAll('/',
                geowebcacheInfo.getServerPath(),
                "rest/layers",
                layerName + ".xml"));
        
        // The old layer is deleted before the new definition is PUT; the delete's outcome is only
        // logged, so a missing layer does not stop the re-add. If the PUT fails after the delete,
        // the layer is left absent and an exception is thrown.
        ClientResponse deleteResponse = layers.accept(MediaType.TEXT_PLAIN_TYPE).delete(ClientResponse.class);
        logger.info(deleteResponse + "");
        ClientResponse addResponse = layers.accept(MediaType.TEXT_XML_TYPE).put(ClientResponse.class, xmldoc.asXML());
        logger.info(addResponse + "");
        // Integer division keeps only the status class, so 200 or 201 pass, while 404 (404/100 =
        // 4) or 500 throw.
        if (addResponse.getStatus() / 100 != 2) {
            throw new IllegalStateException("Failed to add GWC layer " + layerName + ": " + addResponse);
        }
    }
    
    public SeedInfo getSeedInfo(WebTown wt) {
        return new SeedInfo();
    }

    /**
     * Writes four doubles in the order minX, minY, maxX, maxY, e.g. an envelope from 1 to 3 in x
     * and 2 to 4 in y gives 1.0, 2.0, 3.0, 4.0.
     */
    private void addCoords(Element addElement, Envelope bounds) {
        Element coords = addElement.addElement("coords");
        coords.addElement("double").addText(bounds.getMinX()+"");
        coords.addElement("double").addText(bounds.getMinY()+"");

        coords.addElement("double").addText(bounds.getMaxX()+"");
        coords.addElement("double").addText(bounds.getMaxY()+"");
    }
    
    /**
     * Runs one recreation by hand. The server paths can be overridden with the
     * geowebcache.serverPath and geoserver.serverPath system properties. JTS Envelope takes x1,
     * x2, y1, y2, so the bounds span x from 9667958 to 9727542 and y from 7075417 to 7117850.
     */
    public static void main(String[] args) {
        GeowebcacheApiRestServiceImpl service = new GeowebcacheApiRestServiceImpl(
                new DefaultWebServiceInfo(System.getProperty("geowebcache.serverPath", "http://localhost:8384/geowebcache"), "admin", "<password>"),
                new DefaultWebServiceInfo(System.getProperty("geoserver.serverPath", "http://localhost:8384/geoserver"), "admin", "<password>"),
                "novokuznetsk");
        service.recreateGWCLayer(
                "nvkz", 
                new Envelope(9667958, 9727542, 7075417, 7117850));
    }
}
