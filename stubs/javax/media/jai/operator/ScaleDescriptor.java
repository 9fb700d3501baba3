/*
 * Unlike JAI, where xTrans and yTrans move the result's bounds, this stub draws the translation
 * inside an image sized source times scale at 0,0, which can cut content off; hints are ignored.
 */
package javax.media.jai.operator;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

import javax.media.jai.Interpolation;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/**
 * Stand-in for JAI's "scale" operation (JAI is served by no registry), done with Java 2D.
 */
public class ScaleDescriptor {

    public static RenderedOp create(PlanarImage source, Float xScale, Float yScale, Float xTrans, Float yTrans,
            Interpolation interpolation, RenderingHints hints) {
        return create(source.getAsBufferedImage(), xScale, yScale, xTrans, yTrans, interpolation, hints);
    }

    public static RenderedOp create(RenderedImage source, Float xScale, Float yScale, Float xTrans, Float yTrans,
            Interpolation interpolation, RenderingHints hints) {
        BufferedImage src = CropDescriptor.toBuffered(source);
        int width = Math.max(1, Math.round(src.getWidth() * xScale));
        int height = Math.max(1, Math.round(src.getHeight() * yScale));
        BufferedImage result = new BufferedImage(width, height,
                src.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        try {
            if (interpolation != null) {
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolation.getRenderingHint());
            }
            AffineTransform transform = AffineTransform.getTranslateInstance(xTrans, yTrans);
            transform.scale(xScale, yScale);
            g.drawRenderedImage(src, transform);
        } finally {
            g.dispose();
        }
        return new RenderedOp(result);
    }
}
