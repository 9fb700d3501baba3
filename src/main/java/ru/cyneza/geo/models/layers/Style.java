/*
 * Defines one drawing style: its name, the fill, stroke and label colours, the thickness and the
 * stroke, the fill style, and min/max generalization levels for geometry, labels and pseudo-3D,
 * plus font settings.
 */
package ru.cyneza.geo.models.layers;

import java.awt.BasicStroke;
import java.awt.Color;

public interface Style {

	String getStyleName();
	void setStyleName(String styleName);
	
	
	Color getColorFill();
	void setColorFill(Color colorFill);
	
	Color getColorStroke();
	void setColorStroke(Color colorStroke);
	
	/**
	 * The thickness and the BasicStroke are separate properties. An implementation may need to
	 * keep them in agreement.
	 */
	float getThikness();
	void setThikness(float thikness);
	
	boolean isLabelingPolygons();
	void setLabelingPolygons(boolean labelingPolygons);
	
	Color getColorLabel();
	void setColorLabel(Color colorLabel);
	
	int getFillStyle();
	void setFillStyle(int fillStyle);
	
	boolean isCanOptimizeColorForAll();
	void setCanOptimizeColorForAll(boolean canOptimizeColorForAll);
	
	boolean isGeneralizationEnabled();
	void setGeneralizationEnabled(boolean generalizationEnabled);
	
	boolean isGeneralizationLabelEnabled();
	void setGeneralizationLabelEnabled(boolean generalizationLabelEnabled);
	
	BasicStroke getStroke();
	void setStroke(BasicStroke stroke);
	
	/**
	 * Levels are boxed Doubles, so a null value is allowed alongside each enabled flag.
	 */
	Double getMaxGeneralizationLevel();
	void setMaxGeneralizationLevel(Double maxGeneralizationLevel);
	
	Double getMinGeneralizationLevel();
	void setMinGeneralizationLevel(Double minGeneralizationLevel);
	
	Double getMaxGeneralizationLabelLevel();
	void setMaxGeneralizationLabelLevel(Double maxGeneralizationLabelLevel);
	
	Double getMinGeneralizationLabelLevel();
	void setMinGeneralizationLabelLevel(Double minGeneralizationLabelLevel);
	
	Double getMaxGeneralizationPseudo3DLevel();
    void setMaxGeneralizationPseudo3DLevel(Double maxGeneralizationPseudo3DLevel);
    
    boolean isGeneralizationPseudo3DEnabled();
    void setGeneralizationPseudo3DEnabled(boolean generalizationPseudo3DEnabled);
    
    Float getFontSize();
    void setFontSize(Float fontSize);
    
    /**
     * This interface declares no matching setter, and the Boolean return type allows null.
     */
    Boolean isScaleFontSize();
}
