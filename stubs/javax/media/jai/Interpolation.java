package javax.media.jai;

import java.awt.RenderingHints;

/**
 * Stand-in for JAI's interpolation choice (JAI is served by no registry), mapped onto a Java 2D
 * interpolation hint.
 */
public class Interpolation {

    public static final int INTERP_NEAREST = 0;
    public static final int INTERP_BILINEAR = 1;
    public static final int INTERP_BICUBIC = 2;

    private final Object hint;

    private Interpolation(Object hint) {
        this.hint = hint;
    }

    public static Interpolation getInstance(int type) {
        switch (type) {
        case INTERP_NEAREST:
            return new Interpolation(RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        case INTERP_BILINEAR:
            return new Interpolation(RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        case INTERP_BICUBIC:
            return new Interpolation(RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        // Type 3 (JAI's INTERP_BICUBIC_2) throws here, unlike JAI.
        default:
            throw new IllegalArgumentException("Unknown interpolation " + type);
        }
    }

    /** Java 2D value for RenderingHints.KEY_INTERPOLATION. */
    public Object getRenderingHint() {
        return hint;
    }
}
