/*
 * Fetches a page's text from a URL, returning null instead of throwing on any failure, which the
 * caller treats as a failed load.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.dalbeno.log.LoggerFactory;

import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;

import ru.cyneza.geo.services.PageDistributor;

public class PageDistributorImpl implements PageDistributor {

    private static final int TIMEOUT = 60000;
    private static final Logger logger = LoggerFactory.make();

    @Override
    public String loadPageFromUrl(String url) {
        String urlStr = url;
        try {
            URL readUrl = new URL(url);
            URLConnection connection = readUrl.openConnection();
            // Only the 60-second connect timeout is set; reading the body uses the connection's
            // default read timeout.
            connection.setConnectTimeout(TIMEOUT);
            logger.debug("Open url: {} ", urlStr);
            // No charset is given, so the platform default decodes the body.
            return IOUtils.toString(connection.getInputStream());
        } catch (Exception e) {
            logger.error("Can't load widget by url: " + url, e);
            return null;
        }
    }
}
