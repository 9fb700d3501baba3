/*
 * Photo contract: send a PhotoBean, and get a photo or its thumbnail as a string by key.
 */
package ru.cyneza.photos;

public interface PhotoService {

    void sendPhotos(PhotoBean photoBean);

    String getPhoto(PhotoKey photoKey);

    String getPhotoThumbnail(PhotoKey photoKey);

}
