package javax.media.jai;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for JAI's operation registry (JAI is served by no registry). Only the two loading
 * operations the program calls: "stream" (decode a stream) and "fileload" (decode a file path),
 * both through ImageIO.
 */
public final class JAI {

    private JAI() {
    }

    /**
     * Decodes at once; JAI renders a RenderedOp only when it is first used.
     */
    public static RenderedOp create(String opName, Object param) {
        try {
            BufferedImage image;
            if ("stream".equalsIgnoreCase(opName)) {
                image = ImageIO.read((InputStream) param);
            } else if ("fileload".equalsIgnoreCase(opName)) {
                image = ImageIO.read(new File((String) param));
            } else {
                throw new IllegalArgumentException("Unsupported operation " + opName);
            }
            if (image == null) {
                throw new IllegalArgumentException("Unable to decode image for " + opName);
            }
            return new RenderedOp(image);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
