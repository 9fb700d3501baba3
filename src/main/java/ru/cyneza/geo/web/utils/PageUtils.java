/*
 * Helpers for pages that take image uploads. They read bytes from an uploaded file or a remote web
 * URL, store them through ShareImageService, and answer with a small JSON text response. Remote
 * URLs are checked by toWebUrl before download, and getAsByteArray then reads the whole body into
 * memory. Both uploadShareImage variants report failure through the err flag instead of throwing.
 */
package ru.cyneza.geo.web.utils;

import com.googlecode.dalbeno.log.LoggerFactory;
import com.googlecode.melnetec.utils.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.tapestry5.StreamResponse;
import org.apache.tapestry5.json.JSONObject;
import org.apache.tapestry5.upload.services.UploadedFile;
import org.apache.tapestry5.util.TextStreamResponse;
import org.slf4j.Logger;

import ru.cyneza.geo.services.imaging.ImageProccessor;
import ru.cyneza.geo.services.impl.ShareImageService;

public class PageUtils {

    private static final Logger logger = LoggerFactory.make();

    /**
     * Read failures become an HttpException carrying 500.
     */
    public static byte[] uploadedToByteArray(UploadedFile uploadedFile) {
        try {
            return IOUtils.toByteArray(uploadedFile.getStream());
        } catch (final Exception e) {
            throw new HttpException(e, 500);
        }
    }

    /**
     * Accepts only http and https, and rejects the URL if any address its host resolves to is
     * loopback, site-local, link-local, wildcard or multicast. The last test catches IPv6
     * addresses whose first byte is 0xfc or 0xfd, since masking with 0xfe maps both to 0xfc.
     */
    private static URL toWebUrl(String urlString) throws IOException {
        final URL url = new URL(urlString);
        final String protocol = url.getProtocol();
        if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
            throw new IOException("Unsupported URL protocol: " + protocol);
        }
        for (InetAddress address : InetAddress.getAllByName(url.getHost())) {
            if (address.isLoopbackAddress() || address.isSiteLocalAddress() || address.isLinkLocalAddress()
                    || address.isAnyLocalAddress() || address.isMulticastAddress()
                    || (address instanceof Inet6Address && (address.getAddress()[0] & 0xfe) == 0xfc)) {
                throw new IOException("Unsupported URL host: " + url.getHost());
            }
        }
        return url;
    }

    /**
     * The JSON always has err, set to 0 on success and 1 on any failure. On success it also
     * carries imageUrl for the stored image at size key "m". A non-blank URL takes precedence over
     * the uploaded file.
     */
    public static StreamResponse uploadShareImage(String urlString, UploadedFile uploaded, ShareImageService shareImageService) {
        final JSONObject json = new JSONObject();
        json.put("err", 0);
        try {
            final byte[] data;
            if (StringUtils.isNotBlank(urlString)) {
                data = getAsByteArray(toWebUrl(urlString));
            } else {
                // A missing upload still goes on to the read below; it fails there, the failure is
                // caught, and err stays 1.
                if (uploaded == null) {
                    json.put("err", 1);
                }
                data = uploadedToByteArray(uploaded);
            }
            final String fileName = shareImageService.generateNotExistsFileName();
            shareImageService.createImage(fileName, data);
            json.put("imageUrl", shareImageService.getURL(fileName, "m"));
        } catch (Throwable th) {
            json.put("err", 1);
            logger.error("Can't upload image", th);
        }
        return new TextStreamResponse("text/plain", json.toString());
    }

    /**
     * Same flow as the three-argument version, but the bytes pass through the given
     * ImageProccessor when stored, and the reply also carries the generated fileName.
     */
    public static StreamResponse uploadShareImage(String urlString, UploadedFile uploaded, ShareImageService shareImageService, ImageProccessor proccessor) {
        final JSONObject json = new JSONObject();
        json.put("err", 0);
        try {
            final byte[] data;
            if (StringUtils.isNotBlank(urlString)) {
                data = getAsByteArray(toWebUrl(urlString));
            } else {
                if (uploaded == null) {
                    json.put("err", 1);
                }
                data = uploadedToByteArray(uploaded);
            }
            final String fileName = shareImageService.generateNotExistsFileName();
            shareImageService.createImage(fileName, data, proccessor);
            json.put("imageUrl", shareImageService.getURL(fileName, "m"));
            json.put("fileName", fileName);
        } catch (Throwable th) {
            json.put("err", 1);
            logger.error("Can't upload image", th);
        }
        return new TextStreamResponse("text/plain", json.toString());
    }

    /**
     * Reads until end of stream in 512-byte chunks. The buffer starts at the announced length
     * capped at 16384 bytes and grows as needed, so a 100000-byte body starts at 16384. An unknown
     * length, reported as -1, also starts at 16384.
     */
    public static byte[] getAsByteArray(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        InputStream is = connection.getInputStream();
        int contentLength = connection.getContentLength();

        ByteArrayOutputStream tmpOut;
        if (contentLength >= 0) {
            tmpOut = new ByteArrayOutputStream(Math.min(contentLength, 16384));
        } else {
            // Unknown content length: start with a default buffer size
            tmpOut = new ByteArrayOutputStream(16384);
        }

        byte[] buf = new byte[512];
        while (true) {
            int len = is.read(buf);
            if (len == -1) {
                break;
            }
            tmpOut.write(buf, 0, len);
        }
        is.close();
        tmpOut.close();

        byte[] array = tmpOut.toByteArray();

        return array;
    }

}
