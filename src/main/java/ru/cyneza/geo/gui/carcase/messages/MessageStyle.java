/*
 * Supplies a message's colors and padding: background gradient ends, font and stroke colors, and
 * height and width buffers.
 */
package ru.cyneza.geo.gui.carcase.messages;

import java.awt.Color;

public interface MessageStyle {
	
	public Color getBgColorStart();
	public Color getBgColorFinish();
	
	public Color getFontColor();
	
	public Color getInnerStrokeColor();
	public Color getOutStrokeColor();
	
	public int getHeightBuffer();
	public int getWidthBuffer();
	

}
