/*
 * Extends AdvancedTownPhotoService with all thumbnails for a key as a string array.
 */
package ru.cyneza.photos;

public interface PhotoServiceV5 extends AdvancedTownPhotoService {
    
    public String[] getPhotoThumbnails(PhotoKey key);
    
}
