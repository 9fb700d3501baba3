package ru.cyneza.geo.web.utils;

/**
 * File extension for an image content type, for example "image/jpeg" gives "jpg".
 */
public class ImageContentTypeHelper {

    /**
     * Matching ignores case. A null type or one without a slash gives null. Example: "IMAGE/X-PNG"
     * gives "png".
     */
    public static String getExtension(String contentType) {
        if (contentType == null) {
            return null;
        }
        String type = contentType.toLowerCase();
        if (type.equals("image/jpeg") || type.equals("image/jpg") || type.equals("image/pjpeg")) {
            return "jpg";
        }
        if (type.equals("image/png") || type.equals("image/x-png")) {
            return "png";
        }
        if (type.equals("image/gif")) {
            return "gif";
        }
        if (type.equals("image/bmp")) {
            return "bmp";
        }
        // Other types keep their subtype, e.g. "image/tiff" gives "tiff".
        int slash = type.indexOf('/');
        return slash < 0 ? null : type.substring(slash + 1);
    }
}
