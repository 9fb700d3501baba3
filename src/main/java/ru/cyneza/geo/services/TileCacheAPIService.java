/*
 * Pre-generates a tile cache by sending one HTTP GET per grid tile to a tile server.
 * createFullCache works out a resolution per zoom level, and initGriddedTiles walks the envelope
 * row by row from the top, requesting only tiles that intersect clipRect. Requests run on the
 * caller's thread or an optional ThreadPoolExecutor and share one pooled HttpClient;
 * generatedCount feeds the progress logs.
 */
package ru.cyneza.geo.services;

import com.googlecode.dornerix.LoggerFactory;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.slf4j.Logger;

import ru.cyneza.geo.services.utils.Envelope;
import ru.cyneza.geo.web.coretapesry.ConfigurationValue;

public class TileCacheAPIService {
    private static final Logger logger = LoggerFactory.make();

    private final String serverURL;
    private final int tileSize;
    private final double maxResolution;
    private final int numZoomLevels;
    private final HttpClient client;
    private Envelope clipRect;
    private long generatedCount;
    private final ThreadPoolExecutor poolExecutor;

    /**
     * Configuration-driven entry point: no executor, so each tile request runs synchronously on
     * the calling thread, and connectionsCount sizes the connection pool.
     */
    public TileCacheAPIService(
            @Inject @ConfigurationValue("paths.cacheServerURL") String serverURL,
            @Inject @ConfigurationValue("spatial.tileSize") int tileSize,
            @Inject @ConfigurationValue("spatial.maxResolution") int maxResolution,
            @Inject @ConfigurationValue("spatial.numZoomLevels") int numZoomLevels,
            @Inject @ConfigurationValue("spatial.numThreadsToCreateCache") int connectionsCount) {

        this(serverURL, tileSize, maxResolution, numZoomLevels, null,
                connectionsCount);
    }

    public TileCacheAPIService(String serverURL,
                               Integer tileSize,
                               Integer maxResolution,
                               Integer numZoomLevels,
                               ThreadPoolExecutor executor) {
        // The executor must be non-null; the pool gets one connection more than the tasks queued
        // right now, e.g. one for an empty queue.
        this(serverURL, tileSize, maxResolution, numZoomLevels, executor, executor.getQueue().size() + 1);
    }

    public TileCacheAPIService(String serverURL,
                               Integer tileSize,
                               Integer maxResolution,
                               Integer numZoomLevels,
                               ThreadPoolExecutor executor,
                               int connectionsCount) {
        this.serverURL = serverURL;
        this.tileSize = tileSize;
        this.maxResolution = maxResolution;
        this.numZoomLevels = numZoomLevels;
        this.poolExecutor = executor;
        // Placeholder box whose minimum corner lies above its maximum; setClipRect supplies the
        // area tiles are actually requested for.
        clipRect = new Envelope(1, 1, -1, -1, 0);


        MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
        HttpConnectionManagerParams hmp = new HttpConnectionManagerParams();
        // Per-host and total limits are equal because every request goes to the single serverURL;
        // connections must open within 2 seconds.
        hmp.setDefaultMaxConnectionsPerHost(connectionsCount);
        hmp.setMaxTotalConnections(connectionsCount);
        hmp.setConnectionTimeout(2 * 1000);
        connectionManager.setParams(hmp);


        client = new HttpClient(connectionManager);



        // Retries a failed request up to twice, even after it was already sent.
        client.getParams().setParameter("http.method.retry-handler",
                new DefaultHttpMethodRetryHandler(2, true));
    }

    private void initGriddedTiles(final Envelope allBounds,
                                  final double resolution, final int zoom, final String layerName, final String dirName, final String format) {

        // Tile side in map units, e.g. resolution 125 with 256-pixel tiles gives 32000.
        final double tilelon = resolution * tileSize;
        final double tilelat = resolution * tileSize;

        // calculate rows, columns, and base tile offsets
        double offsetlat = allBounds.getMaxY() - (allBounds.getMinY() + tilelat);
        double tilerow = Math.ceil(offsetlat / tilelat);
        // set up the starting position for tiling

        double fullHeight = allBounds.getMaxY() - allBounds.getMinY();

        double tileoffsetlon = allBounds.getMinX();
        // Bottom of the top row: with the envelope from main, height 75303 and tile 32000 give
        // ceil(43303 / 32000) = 2, so the top row starts 64000 above minY and covers maxY.
        double tileoffsetlat = allBounds.getMinY() + (tilerow * tilelat);
        do {
            double startLon = tileoffsetlon;
            // Columns begin at minX and continue while a tile's left edge is at or below maxX; as
            // do-while loops, at least one row and one column are visited.
            do {
                final double tileLon = startLon;
                final double tileLat = tileoffsetlat;
                final Envelope tileBounds = new Envelope(tileLon, tileLat, tileLon + tilelon, tileLat + tilelat, 0);
                final Runnable requestRunnable = new Runnable() {
                    public void run() {
                        HttpMethod request = new GetMethod(serverURL);
                        request.setQueryString(new NameValuePair[]{
                                new NameValuePair("x1", "" + tileBounds.getMinX()),
                                new NameValuePair("x2", "" + tileBounds.getMaxX()),
                                new NameValuePair("y1", "" + tileBounds.getMinY()),
                                new NameValuePair("y2", "" + tileBounds.getMaxY()),
                                new NameValuePair("z", "" + zoom),
                                new NameValuePair("layer", layerName),
                                new NameValuePair("format", format),
                                new NameValuePair("transparent", "false"),
                                new NameValuePair("directory", dirName),
                        });
                        try {
                            logger.debug("Request tile: " + toURL(request));
                            int statusCode = client.executeMethod(request);
                            if (statusCode != HttpStatus.SC_OK) {
                                logger.error("Error creating tile: {} Return code: {}", toURL(request), statusCode);
                            } else {
                                generatedCount++;
                                logger.debug("Success creating tile: {}", toURL(request));
                            }
                        } catch (IOException e) {
                            logger.error(e.getMessage(), e);
                        } finally {
                            if (request != null) {
                                // Returns the connection to the shared manager; otherwise the
                                // limited pool would drain and later requests would wait.
                                request.releaseConnection();
                            }
                        }        
                    }
                };

                // With no executor, or when its queue has no room, the request runs inline, pacing
                // the loop to the workers instead of handing execute a task the queue cannot take.
                if (clipRect.intersects(tileBounds)) {
                    if (poolExecutor == null) {
                        requestRunnable.run();
                    } else if (poolExecutor.getQueue().remainingCapacity() == 0) {
                        requestRunnable.run();
                    } else {
                        poolExecutor.execute(requestRunnable);
                    }
                }

                startLon += tilelon;

            } while (startLon <= allBounds.getMaxX());

            // Share of height done from the top; with main's envelope, rows at 64000, 32000 and 0
            // above minY log about 15%, 57% and 100%. Requests still pending on the executor are
            // not yet counted.
            logger.info("Generated count: " + generatedCount + ", progress: {}%", (1 - (tileoffsetlat - allBounds.getMinY()) / fullHeight) * 100);

            tileoffsetlat -= tilelat;

        } while (tileoffsetlat >= allBounds.getMinY());
    }

    /**
     * Gives a loggable URL, or a fixed text if the URI cannot be built, so logging never throws.
     */
    private Object toURL(HttpMethod request) {
        try {
            return request.getURI().toString();
        } catch (URIException e) {
            return "Unexpected url";
        }
    }

    public void createFullCache(Envelope envelope, String layerName, String dirName, String format) {
        logger.info("Start create tile cache: {}", layerName);
        // Zoom levels run in order from 0 to numZoomLevels - 1, each resetting generatedCount.
        for (int i = 0; i < numZoomLevels; i++) {
            createFullCache(envelope, layerName, dirName, format, i);
        }
    }

    public void createFullCache(Envelope envelope, String layerName, String dirName, String format, int zoomLevel) {
        generatedCount = 0;
        // base works out to about 2, so res is maxResolution / 2^zoom, e.g. 125, 62.5, 31.25 for
        // zooms 0 to 2; with one zoom level base is NaN, yet pow(NaN, 0) is 1, so zoom 0 still
        // gets maxResolution.
        double minResolution = maxResolution / (Math.pow(2.0, numZoomLevels - 1));
        double base = Math.pow(maxResolution / minResolution, 1.0 / (numZoomLevels - 1));
        logger.info("Create tile cache: {}. Zoom level: {}", layerName, zoomLevel);
        double res = maxResolution / Math.pow(base, zoomLevel);
        initGriddedTiles(envelope, res, zoomLevel, layerName, dirName, format);
    }

    public void setClipRect(Envelope clipRect) {
        this.clipRect = clipRect;
    }

    /**
     * Sample run: server URL from a system property, 256-pixel tiles, maximum resolution 125, ten
     * zoom levels, 100 connections and no executor, clipped to the very envelope it tiles.
     */
    public static void main(String[] args) {
        TileCacheAPIService api = new TileCacheAPIService(System.getProperty("paths.cacheServerURL", "http://localhost:8384/tile-cache-server/tile/gmaps"),
                256, 125, 10, 100);

        Envelope envelope = new Envelope(9.662375E06, 7.056485E06, 9.732942E06, 7.131788E06, 0);
        api.setClipRect(envelope);
        api.createFullCache(
                envelope,
                "geo:g_150_guides_primary_buffer", "gwcNVKZ/panorams", "image/png");
    }
}
