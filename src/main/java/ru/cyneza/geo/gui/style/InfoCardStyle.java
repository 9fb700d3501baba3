/*
 * Declares the look of an info card: corner rounding, start and end gradient colours for the
 * background, border and title, gaps around the title and content areas, fonts, and icons for
 * buttons, streets, adding and a bottom banner.
 */
package ru.cyneza.geo.gui.style;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;

public interface InfoCardStyle {

    public int getShapeRound();

    /**
     * Each gradient is given as a start and end colour pair, matched by the corresponding End
     * getter.
     */
    public Color getBgGradinetStart();

    public Color getBgGradinetEnd();

    public Color getBorderGradientStart();

    public Color getBorderGradientEnd();

    public Color getTitleGradientStart();

    public Color getTitleGradientEnd();

    public int getTitleBottomGap();

    public int getTitleLeftGap();

    public int getTitleRightGap();

    public int getTitleTopGap();

    public Font getTitleFont();

    public Icon getCloseButton();

    public Icon getNeedleButton();

    public Icon getNeedleButtonPressed();

    public Icon getMinimizeButton();

    public int getContentBottomGap();

    public int getContentLeftGap();

    public int getContentRightGap();

    public int getContentTopGap();

    public Font getStandardFont();

    public Font getSmallFont();

    public Icon getStreetIcon();

    public Icon getAddIcon();

    public Icon getBottomBanner();

}
