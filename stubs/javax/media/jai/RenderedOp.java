package javax.media.jai;

import java.awt.image.BufferedImage;

/**
 * Stand-in for JAI's operation result (JAI is served by no registry); the operation has already
 * run when it is made.
 */
public class RenderedOp extends PlanarImage {

    public RenderedOp(BufferedImage image) {
        super(image);
    }
}
