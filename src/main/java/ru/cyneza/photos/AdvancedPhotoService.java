/*
 * Extends PhotoService with a photo count per key and lookup by position.
 */
package ru.cyneza.photos;

public interface AdvancedPhotoService extends PhotoService {
    
    public int getPhotoCount(PhotoKey key);
    
    public String getPhoto(PhotoKey key, int position);
    
}
