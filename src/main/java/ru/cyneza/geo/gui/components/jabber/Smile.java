/*
 * Pairs a smiley image with its text mnemonics; the list starts empty and is returned itself, so
 * mnemonics are added through getMnemonics.
 */
package ru.cyneza.geo.gui.components.jabber;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Смайлик: изображение и текстовые мнемоники, которые он обозначает.
 */
public class Smile {

    private ImageIcon image;
    private List<String> mnemonics = new ArrayList<String>();

    public ImageIcon getImage() {
        return image;
    }

    public void setImage(ImageIcon image) {
        this.image = image;
    }

    public List<String> getMnemonics() {
        return mnemonics;
    }

}
