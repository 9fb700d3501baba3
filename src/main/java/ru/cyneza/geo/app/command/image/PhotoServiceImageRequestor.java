/*
 * Loads photos of one object from the photo service on demand and caches them by index. getImage
 * asks PhotoManager.getPhoto for the URL of that index and builds an ImageIcon from it. Only
 * successful loads are stored, so an index that failed is requested again on the next call.
 */
package ru.cyneza.geo.app.command.image;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import ru.cyneza.geo.app.http.PhotoManager;

public class PhotoServiceImageRequestor implements ImageRequestor {

    protected PhotoManager manager;
    protected Long geoId;
    protected Float x;
    protected Float y;
    
    private Map<Integer, ImageIcon> cachedImages;
    
    public PhotoServiceImageRequestor(PhotoManager manager, Long geoId, Float x, Float y) {
        this.manager = manager;
        this.geoId = geoId;
        this.x = x;
        this.y = y;
        this.cachedImages = new HashMap<>();
    }
    
    @Override
    public ImageIcon getImage(int index) {
        // A cache hit skips the service call entirely.
        ImageIcon imageIcon = cachedImages.get(new Integer(index));
        
        if (imageIcon == null) {
            imageIcon = loadImageIcon(manager.getPhoto(geoId, x, y, index));
            if (imageIcon != null) {
                cachedImages.put(new Integer(index), imageIcon);
            }
        }
        return imageIcon;
    }
    
    protected ImageIcon loadImageIcon(String url) {
        if (url == null) {
            return null;
        }
        ImageIcon image = null;
        try {
            image = new ImageIcon(new URL(url));
        } catch (Exception ignore) { }
        // A URL that cannot be parsed, or an image with no positive width, for example one that
        // did not load, becomes null.
        if (image == null || image.getIconWidth() <= 0) {
            return null;
        }
        return image;
    }
}
