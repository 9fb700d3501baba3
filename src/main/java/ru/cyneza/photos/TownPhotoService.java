/*
 * Adds queries by bounding box, minimum date and request count, a layer count, and URL lookup by
 * id.
 */
package ru.cyneza.photos;

public interface TownPhotoService extends AdvancedPhotoService {
    
    Object getPhotos(long minDate, double minX, double minY, double maxX, double maxY, int requestCount);
    
    int getLayersCount();
    
    String getPhotoUrl(long id); 

}
