package ru.cyneza.geo.models.layers;

public class WMSContainerDescriptor extends GeometryContainerDescriptor {

    private static final long serialVersionUID = 5370243934371584456L;

    private String url;
    private String imageType;
    private String version;
    private String layerName;
    private String srs;

    /**
     * The getters below replace a null field with a default and store it, so once read the field
     * is never null.
     */
    public String getUrl() {
        if (url == null) {
            url = "";
        }
        return url;
    }

    public String getImageType() {
        if (imageType == null) {
            imageType = "image/jpeg";
        }
        return imageType;
    }

    public String getVersion() {
        if (version == null) {
            version = "1.1.1";
        }
        return version;
    }

    public String getLayerName() {
        if (layerName == null) {
            layerName = "";
        }
        return layerName;
    }

    /**
     * Defaults to "3395" when unset. getSrs returns the raw field, which may still be null.
     */
    public String getSRS() {
        if (srs == null) {
            srs = "3395";
        }
        return srs;
    }

    /**
     * @return the srs
     */
    public String getSrs() {
        return srs;
    }

    /**
     * @param srs the srs to set
     */
    public void setSrs(String srs) {
        this.srs = srs;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @param imageType the imageType to set
     */
    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @param layerName the layerName to set
     */
    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }
}
