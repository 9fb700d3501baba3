/*
 * Fixed colors and padding for the error variant of JMessageLine: the start and finish colors of a
 * vertical background gradient, the text color, and two outline colors.
 */
package ru.cyneza.geo.gui.carcase.messages;

import java.awt.Color;

public class ErrorMessageStyle implements MessageStyle
{
	private final Color bgColorStart = new Color(0x610000);
	private final Color bgColorFinish = new Color(0xB20000);
	private final Color fontColor = new Color(0xFFFFFF);
	private final Color innerStrokeColor = new Color(0x6D0000);
	private final Color outStrokeColor = new Color(0xB30000);
	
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
	 * JMessageLine adds this on both sides, so 8 gives 16 px of extra height, and the width buffer
	 * of 45 gives 90 px.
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
