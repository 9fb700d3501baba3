/*
 * Builds the panel for editing a map icon: a pop-up text area and a link field, each with its own
 * radio button, plus an icon chooser, all placed at fixed pixel positions under a title banner.
 * The two radio buttons share one group, so only one mode can be on at a time. The getters return
 * text only for the selected mode and null for the other. bind fills the controls from an
 * IconPoint and picks the mode; a caller then reads the result back with getHintText, getUrlText
 * and getImage.
 */
package ru.cyneza.geo.app.command;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import ru.cyneza.geo.gui.JIconChooser;
import ru.cyneza.geo.gui.carcase.popup.JCopyPasteMenu;
import ru.cyneza.geo.gui.carcase.popup.JCopyPasteProcessor;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.render.geom.IconPoint;

public class EditIconDialog extends JPanel {
    
    private static final Color HELP_COLOR = new Color(0x666666);
    private static final int CAPTION_FONT_SIZE = 18;
    
    /**
     * style must be stored before initComponents runs, because the icon chooser, every font and
     * the banner image are all taken from it.
     */
    public EditIconDialog(Style style) {
        this.style = style;
        initComponents();
    }
    
    private void initComponents() {
        jHintHelp = new JLabel();
        
        jCaptionLabel = new JLabel();
        JLabel imageLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        jHintArea = new JTextArea();
        jUrlButton = new JRadioButton();
        jImageLabel = new JLabel();
        jHintLabel = new JLabel();
        jUrlField = new JTextField();
        jUrlHelp = new JLabel();
        
        jHintButton = new JRadioButton();
        jImageList = new JIconChooser(style.getImageProvider());
        jUrlLabel = new JLabel();

        popUpHint = new JCopyPasteMenu();
        popUpUrl = new JCopyPasteMenu();


        // Grouping the buttons means selecting one mode clears the other, so getHintText and
        // getUrlText never both return text.
        ButtonGroup bg = new ButtonGroup();
        bg.add(jHintButton);
        bg.add(jUrlButton);

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        setMinimumSize(new Dimension(640, 530));
        // With a null layout, each child below is placed only by its setBounds rectangle, so
        // moving or resizing a control means editing those pixel values.
        setLayout(null);

        jHintHelp.setFont(style.getDialogDefaultFont());
        jHintHelp.setForeground(HELP_COLOR);
        jHintHelp.setText("<html>Текст всплывает при нажатии на изображение. Допускается использование html тегов. Если вы хотите использовать html то всё содержимое должно заключаться в теги <b>&lsaquo;html&rsaquo;..&lsaquo;/html&rsaquo;</b></html>"); // NOI18N
        jHintHelp.setVerticalAlignment(SwingConstants.TOP);
        add(jHintHelp);
        jHintHelp.setBounds(160, 230, 460, 40);

        jCaptionLabel.setFont(style.getPlainFont(CAPTION_FONT_SIZE));
        jCaptionLabel.setForeground(Color.white);
        jCaptionLabel.setText("Изображения на карте"); // NOI18N
        // The caption is added before the banner so it gets the lower child index, which Swing
        // paints on top; swapping the two add calls would hide the caption behind the 640 by 67
        // image.
        add(jCaptionLabel);
        jCaptionLabel.setBounds(10, 20, 250, 30);
        imageLabel.setIcon(style.getLMTitleImage()); // NOI18N
        add(imageLabel);
        imageLabel.setBounds(0, 0, 640, 67);

        jHintArea.setColumns(20);
        jHintArea.setFont(style.getPlainFont(12));
        jHintArea.setRows(5);
        jHintArea.setLineWrap(true);
        // The menu listens for mouse events on the area and gets a processor bound to that same
        // area, so its copy and paste commands act on the hint text.
        jHintArea.addMouseListener(popUpHint);

        popUpHint.addListener(new JCopyPasteProcessor(jHintArea));

        jScrollPane1.setViewportView(jHintArea);

        add(jScrollPane1);
        jScrollPane1.setBounds(160, 80, 460, 150);

        jUrlButton.setText("");
        jUrlButton.setBorder(null);
        add(jUrlButton);
        jUrlButton.setBounds(140, 270, 13, 13);

        jImageLabel.setText("Изображение");
        jImageLabel.setFont(style.getDialogDefaultFont());
        add(jImageLabel);
        jImageLabel.setBounds(10, 320, 120, 14);

        jHintLabel.setText("Всплывающий текст");
        jHintLabel.setFont(style.getDialogDefaultFont());
        add(jHintLabel);
        jHintLabel.setBounds(10, 80, 120, 14);

        jUrlField.setText("");

        jUrlField.addMouseListener(popUpUrl);
        popUpUrl.addListener(new JCopyPasteProcessor(jUrlField));


        add(jUrlField);
        jUrlField.setBounds(160, 270, 460, 20);

        jUrlHelp.setFont(style.getDialogDefaultFont());
        jUrlHelp.setForeground(HELP_COLOR);
        jUrlHelp.setText("Происходит переход по ссылке при клике на изображение"); // NOI18N
        jUrlHelp.setVerticalAlignment(SwingConstants.TOP);
        add(jUrlHelp);
        jUrlHelp.setBounds(160, 290, 470, 20);

        // Hint mode starts selected, so a panel shown without calling bind reports the area text
        // and a null link.
        jHintButton.setSelected(true);
        jHintButton.setBorder(null);
        add(jHintButton);
        jHintButton.setBounds(140, 80, 13, 13);
        add(jImageList);
        jImageList.setBounds(160, 320, 460, 130);

        jUrlLabel.setText("Ссылка");
        jUrlLabel.setFont(style.getDialogDefaultFont());
        add(jUrlLabel);
        jUrlLabel.setBounds(10, 270, 120, 14);
    }

    /**
     * The area text is returned only while hint mode is selected; otherwise the result is null.
     * For example, after bind with a non-empty URL this returns null even though the area still
     * holds the point's label.
     */
    public String getHintText() {
        if(jHintButton.isSelected()) {
            return jHintArea.getText();
        } else {
            return null;
        }
    }

    public String getUrlText() {
        if(jUrlButton.isSelected()) {
            return jUrlField.getText();
        } else {
            return null;
        }
    }

    public String getImage() {
        return jImageList.getSelected();
    }

    /**
     * A null point clears both text controls and selects hint mode, but leaves the icon chooser as
     * it was. A non-null, non-empty URL switches to link mode, while a null or empty URL keeps
     * hint mode. Both texts are loaded whatever the mode, so switching the radio button later
     * shows the other stored value.
     */
    public void bind(IconPoint iconPoint) {
        if(iconPoint!=null) jHintArea.setText(iconPoint.getLabelString());
        else jHintArea.setText(null);
        if(iconPoint!=null) jUrlField.setText(iconPoint.getUrl());
        else jUrlField.setText("");
        
        if(iconPoint!=null && iconPoint.getUrl()!=null && iconPoint.getUrl().length()>0) {
            jUrlButton.setSelected(true);
            jHintButton.setSelected(false);
        } else  {
            jUrlButton.setSelected(false);
            jHintButton.setSelected(true);
        }
        
        if(iconPoint!=null) jImageList.setSelected(iconPoint.getImageFile());
    }
    
    private JLabel jHintHelp;
    private JLabel jUrlHelp;
    private JLabel jCaptionLabel;
    private JLabel jImageLabel;
    private JLabel jHintLabel;
    private JLabel jUrlLabel;
    private JIconChooser jImageList;
    private JRadioButton jUrlButton;
    private JRadioButton jHintButton;
    private JScrollPane jScrollPane1;
    private JTextArea jHintArea;
    private JTextField jUrlField;

    private Style style;
    
    private JCopyPasteMenu popUpHint;
    private JCopyPasteMenu popUpUrl;

}
