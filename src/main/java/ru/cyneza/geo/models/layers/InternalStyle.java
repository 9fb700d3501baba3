/*
 * Serializable rendering style implementing Style: fill, label and stroke colors, a line
 * thickness, generalization level ranges, font settings and a name. Most accessors only read or
 * write a field. The exceptions are the stroke, which is built lazily from the thickness and
 * rebuilt after setThikness clears it, and the font size and scale-font flag, which fall back to
 * defaults when their wrapper fields are null.
 */
package ru.cyneza.geo.models.layers;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.Serializable;

import javax.persistence.Transient;

public class InternalStyle implements Style, Serializable {

	/**
	 * Returned by isScaleFontSize and getFontSize when the stored wrapper is null.
	 */
	private static final boolean DEFAULT_SCALE_FONT_SIZE = true;
	private static final float DEFAULT_FONT_SIZE = 12f;

	private Color colorFill;
	private Color colorLabel;
	private Color colorStroke;
	private int fillStyle;
	private float thikness;
	private boolean canOptimizeColorForAll;
	private boolean generalizationEnabled;
	private boolean generalizationLabelEnabled;
	private boolean labelingPolygons;

	/**
	 * Nullable Doubles; the setters accept any value, including null or a min above its max, and
	 * the getters return it unchanged.
	 */
	private Double maxGeneralizationLevel;
	private Double minGeneralizationLevel;

	private Double maxGeneralizationLabelLevel;
	private Double minGeneralizationLabelLevel;

	private Double maxGeneralizationPseudo3DLevel;
	/**
	 * Marked transient, so Java serialization drops this flag and isGeneralizationPseudo3DEnabled
	 * returns false on a deserialized copy, whatever was set before.
	 */
	private transient boolean generalizationPseudo3DLevelEnabled;

	private Float fontSize;
	/**
	 * A cached stroke left out of both Java serialization and JPA mapping; null means getStroke
	 * rebuilds it from thikness on its next call.
	 */
	private @Transient transient BasicStroke stroke;
	private String styleName;
	/**
	 * Null until assigned, in which case isScaleFontSize reports the default true.
	 */
	private Boolean scaleFontSize;

	@Override
	public Color getColorFill() {
		return colorFill;
	}

	@Override
	public void setColorFill(Color colorFill) {
		this.colorFill = colorFill;
	}

	@Override
	public Color getColorLabel() {
		return colorLabel;
	}

	@Override
	public void setColorLabel(Color colorLabel) {
		this.colorLabel = colorLabel;
	}

	@Override
	public Color getColorStroke() {
		return colorStroke;
	}

	@Override
	public void setColorStroke(Color colorStroke) {
		this.colorStroke = colorStroke;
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
		// Clearing the cache makes the next getStroke build a stroke of the new width; without
		// this the old width would stay in use.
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
		// A stroke set here is kept until setThikness clears it, even if its width differs from
		// thikness.
		this.stroke = stroke;
	}

	@Override
	public BasicStroke getStroke() {
		// Example: after setThikness(2.5f) the cache is null, so this builds BasicStroke(2.5f) and
		// returns that same object on later calls.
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
		this.generalizationPseudo3DLevelEnabled = generalizationEnabled;
	}

	@Override
	public Float getFontSize() {
		// A null value yields the default 12; a stored 14f is returned as 14f. The field itself
		// stays null.
		if (fontSize == null) {
			return DEFAULT_FONT_SIZE;
		}
		return fontSize;
	}

	@Override
	public void setFontSize(Float fontSize) {
		// Passing null brings back the default that getFontSize reports.
		this.fontSize = fontSize;
	}

	@Override
	public Boolean isScaleFontSize() {

		// An unset value reads as true; only a stored false returns false.
		if (scaleFontSize == null) {
			return DEFAULT_SCALE_FONT_SIZE;
		}

		return scaleFontSize;
	}

}
