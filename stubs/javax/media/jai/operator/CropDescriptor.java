/*
 * Crops with Java 2D into a new image at origin 0,0, unlike JAI, whose crop keeps the source
 * coordinates so the result's minX and minY are x and y; hints are ignored.
 */
package javax.media.jai.operator;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/**
 * Stand-in for JAI's "crop" operation (JAI is served by no registry), done with Java 2D: the
 * rectangle x, y, width, height of the source.
 */
public class CropDescriptor {

    public static RenderedOp create(PlanarImage source, Float x, Float y, Float width, Float height,
            RenderingHints hints) {
        return create(source.getAsBufferedImage(), x, y, width, height, hints);
    }

    public static RenderedOp create(RenderedImage source, Float x, Float y, Float width, Float height,
            RenderingHints hints) {
        BufferedImage src = toBuffered(source);
        int x0 = Math.round(x);
        int y0 = Math.round(y);
        int w = Math.round(width);
        int h = Math.round(height);
        if (x0 < 0 || y0 < 0 || w <= 0 || h <= 0 || x0 + w > src.getWidth() || y0 + h > src.getHeight()) {
            throw new IllegalArgumentException("Crop rectangle is outside the image");
        }
        BufferedImage result = new BufferedImage(w, h,
                src.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        try {
            g.drawImage(src.getSubimage(x0, y0, w, h), 0, 0, null);
        } finally {
            g.dispose();
        }
        return new RenderedOp(result);
    }

    static BufferedImage toBuffered(RenderedImage source) {
        if (source instanceof BufferedImage) {
            return (BufferedImage) source;
        }
        BufferedImage result = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        try {
            g.drawRenderedImage(source, new java.awt.geom.AffineTransform());
        } finally {
            g.dispose();
        }
        return result;
    }
}
