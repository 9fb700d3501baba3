/*
 * Scales RGB colours and converts them to and from hex strings.
 */
package ru.cyneza.geo.utils;

import java.awt.Color;

public class RenderingUtils {
	/**
	 * Each channel is divided by scale and truncated, so a scale above 1 darkens and below 1
	 * brightens, capped at 255. For example, 200 with scale 1.25 becomes 160.
	 */
	public static Color scaleColor(Color color, float scale) {
		int r = (int) (color.getRed() / scale);
		int g = (int) (color.getGreen() / scale);
		int b = (int) (color.getBlue() / scale);
		
		if (r > 255) r = 255;
		if (g > 255) g = 255;
		if (b > 255) b = 255;
		
		return new Color(r, g, b);
	}
	
	public static String scaleColor(String hexColor, float scale) {
		return toHexString(scaleColor(fromString(hexColor), scale));
	}
	
	public static Color fromString(String colorString) {
		// With a leading # the rest is read as base 16, otherwise as a decimal integer. Color
		// keeps only the low 24 bits as RGB.
		boolean isHex = colorString.startsWith("#");
		if (isHex) {
			colorString = colorString.replaceFirst("^\\#", "");
		}
		return new Color(Integer.parseInt(colorString, isHex ? 16 : 10), false);
	}
	
	public static String toHexString(Color color) {
		return String.format("#%02x%02x%02x", color.getRed(), 
				color.getGreen(), 
				color.getBlue());
	}

	public static void main(String[] args) {
		System.out.println("edgeFill = " + scaleColor("#e3e3e3", 1.15f));
		System.out.println("edgeStroke = " + scaleColor("#bfbfbf", 1.15f));
		System.out.println("bottomRibStroke = " + scaleColor("#bfbfbf", 1.3f));
		System.out.println("roofStroke = ");
	}
	
}
