/*
 * Persistent display style for a layer: colours, line thickness, fill style, labelling flags,
 * generalization level bounds and font settings. Colours are stored as packed ARGB ints and
 * rebuilt on demand into java.awt.Color objects held in transient fields. The stroke is likewise
 * derived from the thickness and cached. Setters on either side clear or refresh the derived
 * value, so each int field and its cached object stay consistent. Nullable font settings fall back
 * to class defaults when read.
 */
package ru.cyneza.geo.layers;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.Serializable;

import javax.persistence.Entity;

import ru.cyneza.geo.models.layers.Style;

@Entity
public class DesktopStyle extends EntityBeanSeq implements Style, Serializable {

    /**
     * Defaults returned by isScaleFontSize and getFontSize when the matching field is null.
     */
    private static final boolean DEFAULT_SCALE_FONT_SIZE = true;
    private static final float DEFAULT_FONT_SIZE = 12;

    private int fillStyle;
    private float thikness;
    private boolean canOptimizeColorForAll;
    private boolean generalizationEnabled;
    private boolean generalizationLabelEnabled;
    private boolean labelingPolygons;
    /**
     * These bounds are nullable boxed values, returned as stored, with no default and no check
     * that min is below max.
     */
    private Double maxGeneralizationLevel;
    private Double minGeneralizationLevel;
    private Double maxGeneralizationLabelLevel;
    private Double minGeneralizationLabelLevel;
    private Double maxGeneralizationPseudo3DLevel;
    private Float fontSize;

    /**
     * Packed ARGB as produced by Color.getRGB, with alpha in bits 24-31 followed by red, green and
     * blue; for example, 0x80FF0000 is half-transparent red.
     */
    private int colorFillRGBA;
    private int colorLabelRGBA;
    private int colorStrokeRGBA;

    /**
     * Transient, so both Java serialization and JPA skip them; after loading they are null and are
     * rebuilt from the int fields on first access.
     */
    private transient Color colorFill;
    private transient Color colorLabel;
    private transient Color colorStroke;

    /**
     * Cached stroke; null makes getStroke rebuild it from the thickness.
     */
    private transient BasicStroke stroke;

    /**
     * Transient like the caches, so this flag is not persisted and reads false after
     * deserialization or loading.
     */
    private transient boolean generalizationPseudo3DLevelEnabled;
    private String styleName;

    private Boolean scaleFontSize;

    @Override
    public Color getColorFill() {
        if (colorFill == null) {
            // The true flag keeps the alpha byte; without it the colour would be forced opaque.
            colorFill = new Color(colorFillRGBA, true);
        }
        return colorFill;
    }

    @Override
    public void setColorFill(Color colorFill) {
        this.colorFill = colorFill;
        // The argument must not be null, because its packed value is read to keep the persisted
        // int in step with the cache.
        this.colorFillRGBA = colorFill.getRGB();
    }

    @Override
    public Color getColorLabel() {
        if (colorLabel == null) {
            colorLabel = new Color(colorLabelRGBA, true);
        }
        return colorLabel;
    }

    @Override
    public void setColorLabel(Color colorLabel) {
        this.colorLabel = colorLabel;
        this.colorLabelRGBA = colorLabel.getRGB();
    }

    @Override
    public Color getColorStroke() {
        if (colorStroke == null) {
            colorStroke = new Color(colorStrokeRGBA, true);
        }
        return colorStroke;
    }

    @Override
    public void setColorStroke(Color colorStroke) {
        this.colorStroke = colorStroke;
        this.colorStrokeRGBA = colorStroke.getRGB();
    }

    @Override
    public int getFillStyle() {
        return fillStyle;
    }

    @Override
    public void setFillStyle(int fillStyle) {
        this.fillStyle = fillStyle;
    }

    @Override
    public float getThikness() {
        return thikness;
    }

    @Override
    public void setThikness(float thikness) {
        // Dropping the cached stroke makes the next getStroke build one with the new width; this
        // also discards any stroke given to setStroke.
        stroke = null;
        this.thikness = thikness;
    }

    @Override
    public boolean isCanOptimizeColorForAll() {
        return canOptimizeColorForAll;
    }

    @Override
    public void setCanOptimizeColorForAll(boolean canOptimizeColorForAll) {
        this.canOptimizeColorForAll = canOptimizeColorForAll;
    }

    @Override
    public boolean isGeneralizationEnabled() {
        return generalizationEnabled;
    }

    @Override
    public void setGeneralizationEnabled(boolean generalizationEnabled) {
        this.generalizationEnabled = generalizationEnabled;
    }

    @Override
    public boolean isGeneralizationLabelEnabled() {
        return generalizationLabelEnabled;
    }

    @Override
    public void setGeneralizationLabelEnabled(boolean generalizationLabelEnabled) {
        this.generalizationLabelEnabled = generalizationLabelEnabled;
    }

    @Override
    public boolean isLabelingPolygons() {
        return labelingPolygons;
    }

    @Override
    public void setLabelingPolygons(boolean labelingPolygons) {
        this.labelingPolygons = labelingPolygons;
    }

    @Override
    public Double getMaxGeneralizationLevel() {
        return maxGeneralizationLevel;
    }

    @Override
    public void setMaxGeneralizationLevel(Double maxGeneralizationLevel) {
        this.maxGeneralizationLevel = maxGeneralizationLevel;
    }

    @Override
    public Double getMinGeneralizationLevel() {
        return minGeneralizationLevel;
    }

    @Override
    public void setMinGeneralizationLevel(Double minGeneralizationLevel) {
        this.minGeneralizationLevel = minGeneralizationLevel;
    }

    @Override
    public Double getMaxGeneralizationLabelLevel() {
        return maxGeneralizationLabelLevel;
    }

    @Override
    public void setMaxGeneralizationLabelLevel(Double maxGeneralizationLabelLevel) {
        this.maxGeneralizationLabelLevel = maxGeneralizationLabelLevel;
    }

    @Override
    public Double getMinGeneralizationLabelLevel() {
        return minGeneralizationLabelLevel;
    }

    @Override
    public void setMinGeneralizationLabelLevel(Double minGeneralizationLabelLevel) {
        this.minGeneralizationLabelLevel = minGeneralizationLabelLevel;
    }

    @Override
    public void setStroke(BasicStroke stroke) {
        // A stroke set here is returned until the thickness changes or the object is deserialized,
        // since the field is transient; it does not change thikness.
        this.stroke = stroke;
    }

    @Override
    public BasicStroke getStroke() {
        if (stroke == null) {
            stroke = new BasicStroke(getThikness());
        }
        return stroke;
    }

    @Override
    public String getStyleName() {
        return styleName;
    }

    @Override
    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    @Override
    public Double getMaxGeneralizationPseudo3DLevel() {
        return maxGeneralizationPseudo3DLevel;
    }

    @Override
    public void setMaxGeneralizationPseudo3DLevel(Double level) {
        this.maxGeneralizationPseudo3DLevel = level;
    }

    @Override
    public boolean isGeneralizationPseudo3DEnabled() {
        return generalizationPseudo3DLevelEnabled;
    }

    @Override
    public void setGeneralizationPseudo3DEnabled(boolean generalizationEnabled) {
        generalizationPseudo3DLevelEnabled = generalizationEnabled;
    }

    @Override
    public Float getFontSize() {
        if (fontSize == null) {
            // Example: a style whose fontSize was never set reports 12.0.
            return DEFAULT_FONT_SIZE;
        } else {
            return fontSize;
        }
    }

    @Override
    public void setFontSize(Float fontSize) {
        this.fontSize = fontSize;
    }


    @Override
    public Boolean isScaleFontSize() {
        // Null means scaling is on, because the default is true.
        if (scaleFontSize == null) {
            return DEFAULT_SCALE_FONT_SIZE;
        } else {
            return scaleFontSize;
        }
    }

    public int getColorFillRGBA() {
        return colorFillRGBA;
    }

    public int getColorLabelRGBA() {
        return colorLabelRGBA;
    }

    public int getColorStrokeRGBA() {
        return colorStrokeRGBA;
    }

    public void setColorFillRGBA(int colorFillRGBA) {
        // Clearing the cache makes getColorFill rebuild the Color from the new int; the label and
        // stroke setters below follow the same pattern.
        this.colorFillRGBA = colorFillRGBA;
        this.colorFill = null;
    }

    public void setColorLabelRGBA(int colorLabelRGBA) {
        this.colorLabelRGBA = colorLabelRGBA;
        this.colorLabel = null;
    }

    public void setColorStrokeRGBA(int colorStrokeRGBA) {
        this.colorStrokeRGBA = colorStrokeRGBA;
        this.colorStroke = null;
    }
}
