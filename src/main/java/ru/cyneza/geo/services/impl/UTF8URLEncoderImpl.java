package ru.cyneza.geo.services.impl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.tapestry5.services.URLEncoder;

/**
 * Encodes activation context values as UTF-8 percent escapes, so Russian words stay readable in
 * the browser; null and the empty string keep their own markers.
 */
public class UTF8URLEncoderImpl implements URLEncoder {

    /**
     * Both markers start with "$", which URLEncoder always escapes to "%24". A real value such as
     * "$N" encodes to "%24N" and can never collide with a marker.
     */
    private static final String ENCODED_NULL = "$N";
    private static final String ENCODED_BLANK = "$B";
    private static final String UTF8 = "UTF-8";

    @Override
    public String encode(String input) {
        if (input == null) {
            return ENCODED_NULL;
        }
        if (input.length() == 0) {
            return ENCODED_BLANK;
        }
        try {
            // Spaces become "+", and URLDecoder turns them back into spaces.
            return java.net.URLEncoder.encode(input, UTF8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String decode(String input) {
        if (ENCODED_NULL.equals(input)) {
            return null;
        }
        if (ENCODED_BLANK.equals(input)) {
            return "";
        }
        try {
            return URLDecoder.decode(input, UTF8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
