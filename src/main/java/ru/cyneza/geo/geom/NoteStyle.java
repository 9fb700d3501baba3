/*
 * Describes how a note looks, chosen by a style index: font, stroke, two gradient colours, stroke
 * colour, font colour and a display name. The constructor derives every value from the index and
 * treats null as 0. Indices 1 to 4 each get their own colours; 0, negatives and anything above 4
 * share the default branch. After construction only fontColor can change, and since identity rests
 * on the index alone, two styles whose font colours differ still compare equal.
 */
package ru.cyneza.geo.geom;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

public class NoteStyle {
    private Font font;
    private Stroke stroke;
    private Color gradient1;
    private Color gradient2;
    private Color strokeColor;
    private Color fontColor;
    private String styleName;
    private int noteStyle;

    public NoteStyle(Integer noteStyle) {
        if (noteStyle == null) {
            // A null index becomes 0, which lands in the default branch.
            noteStyle = 0;
        }
        this.noteStyle = noteStyle;
        // Set before the switch, so every style starts with a white font, whatever its index.
        fontColor = new Color(0xFFFFFF);
        switch (noteStyle) {
            case 1:
                font = new Font("SansSerif", Font.PLAIN, 12);
                stroke = new BasicStroke(1);
                gradient1 = new Color(0xFE65F9);
                gradient2 = new Color(0xCB00C4);
                strokeColor = new Color(0xFFFFFF);
                styleName = "Розовый";
                break;
            case 2:
                font = new Font("SansSerif", Font.PLAIN, 12);
                stroke = new BasicStroke(1);
                gradient1 = new Color(0xFF868F);
                gradient2 = new Color(0xEC1513);
                strokeColor = new Color(0xFFFFFF);
                styleName = "Красный";
                break;
            case 3:
                font = new Font("SansSerif", Font.PLAIN, 12);
                stroke = new BasicStroke(1);
                gradient1 = new Color(0xABCBF3);
                gradient2 = new Color(0x0D5BDD);
                strokeColor = new Color(0xFFFFFF);
                styleName = "Синий";
                break;
            case 4:
                font = new Font("SansSerif", Font.PLAIN, 12);
                stroke = new BasicStroke(1);
                gradient1 = new Color(0xFECF2A);
                gradient2 = new Color(0xDDA409);
                strokeColor = new Color(0xFFFFFF);
                styleName = "Желтый";
                break;
            // The stored index stays as given here. So new NoteStyle(7) looks exactly like new
            // NoteStyle(0), but the two are not equal and hash differently.
            default:
                font = new Font("SansSerif", Font.PLAIN, 12);
                stroke = new BasicStroke(1);
                gradient1 = new Color(0x47E82D);
                gradient2 = new Color(0x269B02);
                strokeColor = new Color(0xFFFFFF);
                styleName = "Зеленый";
                break;
        }
    }

    public Font getFont() {
        return font;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public Color getGradient1() {
        return gradient1;
    }

    public Color getGradient2() {
        return gradient2;
    }

    public Color getStrokeColor() {
        return strokeColor;
    }

    /**
     * A fixed 5, matching indices 0 to 4. It is not derived from the switch, so a new case needs
     * this value changed as well.
     */
    public static int getStyleCount() {
        return 5;
    }

    public void setFontColor(Color fontColor) {
        this.fontColor = fontColor;
    }

    public Color getFontColor() {
        return fontColor;
    }

    public int getNoteStyle() {
        return noteStyle;
    }

    @Override
    public String toString() {
        // Returns the name set by the constructor's chosen branch; every branch sets one, so it is
        // never null.
        return styleName;
    }

    /**
     * equals and hashCode both depend only on the style index.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NoteStyle) {
            return noteStyle == ((NoteStyle) obj).noteStyle;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return noteStyle;
    }

}
