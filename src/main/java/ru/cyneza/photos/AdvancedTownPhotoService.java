/*
 * Extends TownPhotoService with getPhotos, returning every photo for a key as strings.
 */
package ru.cyneza.photos;

import java.util.List;

public interface AdvancedTownPhotoService extends TownPhotoService {
    
    public List<String> getPhotos(PhotoKey key);
    
}
