/*
 * Holds, in final fields, a processor's output bytes, their dimensions and the format name.
 */
package ru.cyneza.geo.services.imaging;

public class ImageProccessResponse {
    
    /**
     * Shared empty result with null data and null format and unknown dimensions; its toString
     * reads "NULL ImageProccessResponse", which sets it apart from ordinary results.
     */
    public static final ImageProccessResponse NULL = new ImageProccessResponse(null, Dimenssion.UNKNOWN, null) {
        @Override
        public String toString() {
            return "NULL " + ImageProccessResponse.class.getSimpleName();            
        }
    };

    private final byte[] data;
    private final Dimenssion dimenssion;
    private final String format;

    public ImageProccessResponse(byte[] data, Dimenssion dimenssion, String format) {
        this.data = data;
        this.dimenssion = dimenssion;
        this.format = format;
    }

    public byte[] getData() {
        return data;
    }

    public Dimenssion getDimenssion() {
        return dimenssion;
    }

    public String getFormat() {
        return format;
    }
    
}
