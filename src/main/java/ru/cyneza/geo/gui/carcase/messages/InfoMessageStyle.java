/*
 * Fixed colors and padding for the info variant of JMessageLine, which is also the style used when
 * none is given. The padding matches the error style.
 */
package ru.cyneza.geo.gui.carcase.messages;

import java.awt.Color;

public class InfoMessageStyle implements MessageStyle
{
	private final Color bgColorStart = new Color(0xFFF8D6);
	private final Color bgColorFinish = new Color(0xFFED8F);
	private final Color fontColor = new Color(0x000000);
	private final Color innerStrokeColor = new Color(0x5C5C5C);
	private final Color outStrokeColor = new Color(0xFFFFFF);
	
	@Override
	public Color getBgColorFinish() {
		return bgColorFinish;
	}

	@Override
	public Color getBgColorStart() {
		return bgColorStart;
	}

	@Override
	public Color getFontColor() {
		return fontColor;
	}

	@Override
	public Color getInnerStrokeColor() {
		return innerStrokeColor;
	}

	@Override
	public Color getOutStrokeColor() {
		return outStrokeColor;
	}

	/**
	 * Doubled by JMessageLine.getPreferredSize: 8 px above and below, 45 px left and right.
	 */
	@Override
	public int getHeightBuffer() {
		return 8;
	}

	@Override
	public int getWidthBuffer() {
		return 45;
	}
}
