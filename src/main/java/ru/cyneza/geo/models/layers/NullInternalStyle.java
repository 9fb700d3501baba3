/*
 * Serves as a fallback style that keeps its settings in a separate inner InternalStyle, set up
 * with fixed defaults in the constructor. Each getter and setter overridden here forwards to that
 * inner object, never to this object's inherited state. getInternalStyle exposes the same inner
 * object, so a change made through either path is seen by both. Methods not overridden here run
 * the inherited code on this object's own state.
 */
package ru.cyneza.geo.models.layers;

import java.awt.BasicStroke;
import java.awt.Color;

public class NullInternalStyle extends InternalStyle {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the real settings. It is created once in the constructor and never replaced.
	 */
	protected InternalStyle style;
    
    
    
    public NullInternalStyle() {
        super();
        // The defaults are a red fill, a white stroke, black labels, fill style 0, generalization
        // of geometry and labels turned off, polygon labelling turned on, and a 2.0 stroke.
        style = new InternalStyle();
        style.setCanOptimizeColorForAll(false);
        style.setColorFill(Color.red);
        style.setColorStroke(Color.white);
        style.setColorLabel(Color.black);
        style.setFillStyle(0);
        
        style.setGeneralizationEnabled(false);
        style.setGeneralizationLabelEnabled(false);
        
        style.setLabelingPolygons(true);
        // Stroke width and thickness are kept as separate properties, so both are set to 2.0 to
        // agree.
        style.setStroke(new BasicStroke(2.0f));;
        style.setThikness(2.0f);
    }

    public InternalStyle getInternalStyle() {
        // Returns the inner object itself, not a copy, so setters called on it change what this
        // style reports.
        return style;
    }

    @Override
    public Color getColorFill() {
        return style.getColorFill();
    }

    @Override
    public Color getColorLabel() {
        return style.getColorLabel();
            
    }

    @Override
    public Color getColorStroke() {
        return style.getColorStroke();
    }

    @Override
    public int getFillStyle() {
        return style.getFillStyle();
    }

    @Override
    public Double getMaxGeneralizationLabelLevel() {
        // The generalization level getters and setters pass null values through to the inner style
        // unchanged, because the values are boxed Doubles.
        return style.getMaxGeneralizationLabelLevel();
    }

    @Override
    public Double getMaxGeneralizationLevel() {
        return style.getMaxGeneralizationLevel();
    }

    @Override
    public Double getMinGeneralizationLabelLevel() {
        return style.getMinGeneralizationLabelLevel();
    }

    @Override
    public Double getMinGeneralizationLevel() {
        return style.getMinGeneralizationLevel();
    }

    @Override
    public BasicStroke getStroke() {
        return style.getStroke();
    }

    @Override
    public float getThikness() {
        return style.getThikness();
    }

    @Override
    public boolean isCanOptimizeColorForAll() {
        return style.isCanOptimizeColorForAll();
    }

    @Override
    public boolean isGeneralizationEnabled() {
        return style.isGeneralizationEnabled();
    }

    @Override
    public boolean isGeneralizationLabelEnabled() {
        return style.isGeneralizationLabelEnabled();
    }

    @Override
    public boolean isLabelingPolygons() {
        return style.isLabelingPolygons();
    }

    @Override
    public void setCanOptimizeColorForAll(boolean canOptimizeColorForAll) {
        // Every setter changes only the inner style, so the superclass fields behind these
        // properties keep their constructor values.
        style.setCanOptimizeColorForAll(canOptimizeColorForAll);
    }

    @Override
    public void setColorFill(Color colorFill) {
        style.setColorFill(colorFill);
    }

    @Override
    public void setColorLabel(Color colorLabel) {
        style.setColorLabel(colorLabel);
    }

    @Override
    public void setColorStroke(Color colorStroke) {
        style.setColorStroke(colorStroke);
    }

    @Override
    public void setFillStyle(int fillStyle) {
        style.setFillStyle(fillStyle);
    }

    @Override
    public void setGeneralizationEnabled(boolean generalizationEnabled) {
        style.setGeneralizationEnabled(generalizationEnabled);
    }

    @Override
    public void setGeneralizationLabelEnabled(boolean generalizationLabelEnabled) {
        style.setGeneralizationLabelEnabled(generalizationLabelEnabled);
    }

    @Override
    public void setLabelingPolygons(boolean labelingPolygons) {
    	style.setLabelingPolygons(labelingPolygons);
    }

    @Override
    public void setMaxGeneralizationLabelLevel(
            Double maxGeneralizationLabelLevel) {
        style.setMaxGeneralizationLabelLevel(maxGeneralizationLabelLevel);
    }

    @Override
    public void setMaxGeneralizationLevel(Double maxGeneralizationLevel) {
        style.setMaxGeneralizationLevel(maxGeneralizationLevel);;
    }

    @Override
    public void setMinGeneralizationLabelLevel(
            Double minGeneralizationLabelLevel) {
        style.setMinGeneralizationLabelLevel(minGeneralizationLabelLevel);
    }

    @Override
    public void setMinGeneralizationLevel(Double minGeneralizationLevel) {
        style.setMinGeneralizationLevel(minGeneralizationLevel);
    }

    @Override
    public void setStroke(BasicStroke stroke) {
        style.setStroke(stroke);
    }

    @Override
    public void setThikness(float thikness) {
        style.setThikness(thikness);
    }
}
