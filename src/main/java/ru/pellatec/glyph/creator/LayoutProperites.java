/*
 * Holds the label font and the placement settings shared by the layout, the generation strategy
 * and the overlap controller. The font is loaded once per class from a bundled TrueType resource
 * and sized from a fixed height. It is measured with one shared render context, so every string
 * width comes from the same metrics. Each instance adds the step sizes, the half-step end offsets
 * and the overlap controller.
 */
package ru.pellatec.glyph.creator;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.io.InputStream;
import java.net.URL;

import ru.cyneza.geo.gui.style.general.GeneralStyle;

/**
 * Настройки генератора очка надписи
 */
public class LayoutProperites {

    private static final String FONT_PLAIN = "fonts/LiberationSansRegular.ttf";

    private static final Font font;

    private static final double heightInMetters = 15;

    static {

        // The resource path is resolved relative to GeneralStyle's package. A missing resource or
        // unreadable font becomes an IllegalStateException, which fails class initialization, so
        // no instance can exist without the font.
        try {
            URL resource = GeneralStyle.class.getResource(FONT_PLAIN);
            InputStream resourceAsStream = resource.openStream();
            Font freeFont = Font.createFont(Font.TRUETYPE_FONT, resourceAsStream);
            resourceAsStream.close();
            font = fixFontWhereSizeIsMeter(freeFont.deriveFont((float) heightInMetters));
        } catch (Exception e) {
            throw new IllegalStateException("Unable to load glyph font", e);
        }
    }


    private final double stepX;
    private final double stepY;

    private final double endPointOffsetX;
    private final double endPointOffsetY;

    private final OverlapController overlapController;

    private final static FontRenderContext fontRenderContext = new FontRenderContext(new AffineTransform(), false, false);

    public LayoutProperites(int stepX, int stepY, OverlapController overlapController) {
        this.stepX = stepX;
        this.stepY = stepY;
        // Half a step, so probing starts half a step in from a line's start: 250 for steps of 500.
        this.endPointOffsetX = this.stepX / 2.0;
        this.endPointOffsetY = this.stepY / 2.0;
        this.overlapController = overlapController;
    }

    public double getStepX() {
        return stepX;
    }

    public double getStepY() {
        return stepY;
    }

    public double getEndPointOffsetX() {
        return endPointOffsetX;
    }

    public double getEndPointOffsetY() {
        return endPointOffsetY;
    }

    public OverlapController getOverlapController() {
        return overlapController;
    }

    public static Font fixFontWhereSizeIsMeter(Font font) {
        return font.deriveFont(fixFontSize(font.getSize()));
    }

    private static float fixFontSize(float size) {
        // For the height of 15: 15 / 0.577586207 ≈ 25.97, then 25.97 / 93 × 72 ≈ 20.1, the size
        // the font is derived to.
        double sizeInPx = size / 0.577586207; //Font point to Px
        return (float) ((sizeInPx / screenResolution()) * 72);
    }

    private static int screenResolution() {
        return 93;
    }


    /**
     * Возвращает ширину шрифта для переданной строки <code>string</code>
     *
     * @param string строка
     * @return ширина шрифта, 0 для <code>null</code> или пустой строки
     */
    public double getStringWidth(String string) {

        if (string == null || string.length() == 0) {
            return 0;
        }

        return font.getStringBounds(string, fontRenderContext).getWidth();
    }

    public double reducedStringWidth(String s) {
        double maxWidthRatioPerChar = 2;

        double width = getStringWidth(s);
        // Subtracts half of the average character width: 40 wide over 4 characters gives 40 - 10 /
        // 2 = 35.
        width = width - ((width / s.length()) / maxWidthRatioPerChar);
        return width;
    }

    public double getFontHeight() {
        return heightInMetters;
    }

    public boolean isPermittedRotation(double prevGlyphAngle, double glyphAngle) {
        // True when the two angles differ by more than π/9 radians (20 degrees). The strategy
        // treats that as too sharp a turn between neighbouring glyphs.
        return Math.abs(prevGlyphAngle - glyphAngle) > Math.PI / 9;
    }

    public double getMaxGapBeetwenChars() {
        return 5;
    }

    public static Font getFont() {
        return font;
    }

    public static FontRenderContext getFontrendercontext() {
        return fontRenderContext;
    }

    public GlyphVector createGlyphVector(String text) {
        return font.createGlyphVector(fontRenderContext, text);
    }

}
