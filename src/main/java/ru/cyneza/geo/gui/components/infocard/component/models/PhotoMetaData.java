/*
 * Holds a photo thumbnail together with a photo count; the thumbnail is fixed at construction
 * while the count can be changed later through its setter.
 */
package ru.cyneza.geo.gui.components.infocard.component.models;

import javax.swing.ImageIcon;

public class PhotoMetaData {

    private ImageIcon thumbnail;
    private int photoCount;

    public PhotoMetaData(ImageIcon thumbnail, int photoCount) {
        this.thumbnail = thumbnail;
        this.photoCount = photoCount;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public ImageIcon getThumbnail() {
        return thumbnail;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

}
