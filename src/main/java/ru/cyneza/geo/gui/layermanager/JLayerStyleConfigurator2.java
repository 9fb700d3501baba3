/*
 * A Swing panel that edits one map layer's name, colours, stroke thickness, flags, generalization
 * height ranges and bounding box. The constructor takes the layer to edit and a GUI style that
 * supplies fonts and the banner image. It builds every widget at fixed pixel positions and ends by
 * calling bindPanel, which copies the layer's current values into the widgets. bindObject goes the
 * other way: it parses the fields and writes them to the layer's descriptor and style. accept and
 * reject send the dialog's two outcomes to bindObject and bindPanel, and errors in either
 * direction are only logged.
 */
package ru.cyneza.geo.gui.layermanager;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.Layer;

/**
 * Панель настроек слоя
 */
public class JLayerStyleConfigurator2 extends javax.swing.JPanel implements DialogActions {

    /**
     * Used by bindPanel and bindObject; only the exception message is logged, without a stack
     * trace.
     */
    private static final Logger logger = LoggerFactory.getLogger(JLayerStyleConfigurator2.class);
    /**
     * Point size of the white caption drawn over the title banner, passed to style.getPlainFont.
     */
    private static final int CAPTION_FONT_SIZE = 18;

    private javax.swing.JCheckBox jLabelingLayer;
    private javax.swing.JCheckBox jSelectionLayer;
    private javax.swing.JCheckBox jActiveLayer;
    private javax.swing.JLabel jNameLabel;
    private javax.swing.JLabel jLabelColorTransparency;
    private javax.swing.JLabel jColorStrokeLabel;
    private javax.swing.JLabel jFillColorTransparencyLabel;
    private javax.swing.JLabel jColorLabelsLabel;
    private javax.swing.JLabel jStrokeColorTransparencyLabel;
    private javax.swing.JLabel jLabeledLayerLabel;
    private javax.swing.JLabel jSelectionLabel;
    private javax.swing.JLabel jGeneralizationLabel;
    private javax.swing.JLabel jActiveLabel;
    private javax.swing.JLabel jCaption;
    private javax.swing.JLabel jFrom1;
    private javax.swing.JLabel jTo1;
    private javax.swing.JLabel jGeneralizationLabelsLabel;
    private javax.swing.JLabel jFrom2;
    private javax.swing.JLabel jTo2;
    private javax.swing.JLabel jThicknessLabel;
    private javax.swing.JLabel jColorFillLabel;
    private javax.swing.JTextField jName;
    private javax.swing.JTextField jGeneralizationMax;
    private javax.swing.JTextField jGeneralizationLabelMin;
    private javax.swing.JTextField jGeneralizationLabelMax;
    private javax.swing.JTextField jGeneralizationMin;
    private javax.swing.JTextField jThickness;
    /**
     * Fill, stroke and label colour choosers; each one's transparency slider is mirrored into the
     * matching percentage label to its right.
     */
    private JLabeledColorChooser jFillColorChooser;
    private JLabeledColorChooser jStrokeColorChooser;
    private JLabeledColorChooser jLabelColorChooser;
    /**
     * Decides whether bindObject stores an explicit extent on the layer descriptor; the four
     * extent fields are read only when it is checked.
     */
    private javax.swing.JCheckBox jBoundingBox;
    private javax.swing.JLabel jBoundingBoxLabel;
    private javax.swing.JTextField jExtentMinX;
    private javax.swing.JLabel jExtentMinXLabel;
    private javax.swing.JTextField jExtentMaxX;
    private javax.swing.JTextField jExtentMinY;
    private javax.swing.JLabel jExtentMinYLabel;
    private javax.swing.JTextField jExtentMaxY;
    private javax.swing.JLabel jExtentMaxXLabel;
    private javax.swing.JLabel jExtentMaxYLabel;

    /**
     * The layer being edited in place: bindPanel reads from it and bindObject writes to its
     * descriptor and to its own style object.
     */
    private Layer layer;
    /**
     * The GUI look, not the layer's style: it supplies the dialog font, the caption font and the
     * banner image.
     */
    private Style style;

    /**
     * Both fields must be set before initComponents, because initComponents reads style for fonts
     * and ends in bindPanel, which reads layer.
     */
    public JLayerStyleConfigurator2(Layer layer, Style style) {
        this.style = style;
        this.layer = layer;
        initComponents();
    }

    /**
     * Places every widget with absolute bounds on a null layout, so moving one means editing its
     * setBounds numbers. The text given here to the level and thickness fields is a placeholder
     * that bindPanel overwrites.
     */
    private void initComponents() {


        jName = new javax.swing.JTextField();
        jNameLabel = new javax.swing.JLabel();
        jGeneralizationLabel = new javax.swing.JLabel();
        jGeneralizationMax = new javax.swing.JTextField();
        jFrom1 = new javax.swing.JLabel();
        jTo1 = new javax.swing.JLabel();
        jGeneralizationLabelMin = new javax.swing.JTextField();
        jGeneralizationLabelsLabel = new javax.swing.JLabel();
        jFrom2 = new javax.swing.JLabel();
        jGeneralizationLabelMax = new javax.swing.JTextField();
        jTo2 = new javax.swing.JLabel();
        jGeneralizationMin = new javax.swing.JTextField();
        jThickness = new javax.swing.JTextField();
        jThicknessLabel = new javax.swing.JLabel();
        jColorFillLabel = new javax.swing.JLabel();
        jColorStrokeLabel = new javax.swing.JLabel();
        jLabelColorTransparency = new javax.swing.JLabel();
        jFillColorTransparencyLabel = new javax.swing.JLabel();
        jColorLabelsLabel = new javax.swing.JLabel();
        jStrokeColorTransparencyLabel = new javax.swing.JLabel();
        jLabeledLayerLabel = new javax.swing.JLabel();
        jLabelingLayer = new javax.swing.JCheckBox();
        jSelectionLabel = new javax.swing.JLabel();
        jSelectionLayer = new javax.swing.JCheckBox();
        jActiveLabel = new javax.swing.JLabel();
        jActiveLayer = new javax.swing.JCheckBox();
        jCaption = new javax.swing.JLabel();


        // Each slider listener rewrites its percentage label whenever the slider changes.
        // bindPanel also calls the same update methods after loading colours, so the labels are
        // refreshed without depending on a slider event.
        jFillColorChooser = new JLabeledColorChooser(Color.gray, 90, 200);
        jFillColorChooser.getTransparencySlider().addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                updateFillColor();
            }
        });



        jStrokeColorChooser = new JLabeledColorChooser(Color.gray, 90, 200);
        jStrokeColorChooser.getTransparencySlider().addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                updateStrokeColor();
            }
        });


        jLabelColorChooser = new JLabeledColorChooser(Color.gray, 90, 200);
        jLabelColorChooser.getTransparencySlider().addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                updateLabelColor();
            }
        });
        JLabel imageLabel = new JLabel();

        // With no layout manager, only the setBounds calls below decide where each widget appears.
        setLayout(null);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setMinimumSize(new Dimension(630, 430));
        jName.setText("");
        add(jName);
        // Rows sit at fixed y values: name at 80, colours at 110 to 170, generalization at 200 and
        // 240, thickness at 280, the three flags at 320 to 380 and the bounding box from 405.
        jName.setBounds(200, 80, 310, 20);

        jNameLabel.setText("Имя слоя");
        jNameLabel.setFont(style.getDialogDefaultFont());
        add(jNameLabel);
        jNameLabel.setBounds(10, 80, 45, 14);

        jGeneralizationLabel.setText("<html>Показывать слой при высоте<br/>(генерализация)</html>");
        jGeneralizationLabel.setFont(style.getDialogDefaultFont());

        add(jGeneralizationLabel);
        jGeneralizationLabel.setBounds(10, 200, 149, 28);

        // Placeholder only: bindPanel replaces it with the stored level, or with an empty string
        // when the level is null.
        jGeneralizationMax.setText("0");
        add(jGeneralizationMax);
        jGeneralizationMax.setBounds(200, 200, 90, 20);

        jFrom1.setText("от");
        jFrom1.setFont(style.getDialogDefaultFont());

        add(jFrom1);
        jFrom1.setBounds(170, 240, 12, 14);

        jTo1.setText("до");
        jTo1.setFont(style.getDialogDefaultFont());
        add(jTo1);
        jTo1.setBounds(310, 200, 13, 14);

        jGeneralizationLabelMin.setText("2300");
        add(jGeneralizationLabelMin);
        jGeneralizationLabelMin.setBounds(340, 240, 90, 20);


        jGeneralizationLabelsLabel.setText("<html>Показывать подписи к слою<br/>при высоте</html>");
        jGeneralizationLabelsLabel.setFont(style.getDialogDefaultFont());

        add(jGeneralizationLabelsLabel);
        jGeneralizationLabelsLabel.setBounds(10, 240, 145, 28);

        jFrom2.setText("от");
        jFrom2.setFont(style.getDialogDefaultFont());

        add(jFrom2);
        jFrom2.setBounds(170, 200, 12, 14);

        jGeneralizationLabelMax.setText("0");
        add(jGeneralizationLabelMax);
        jGeneralizationLabelMax.setBounds(200, 240, 90, 20);

        jTo2.setText("до");
        jTo2.setFont(style.getDialogDefaultFont());

        add(jTo2);
        jTo2.setBounds(310, 240, 13, 14);

        jGeneralizationMin.setText("2300");
        add(jGeneralizationMin);
        jGeneralizationMin.setBounds(340, 200, 90, 20);

        jThickness.setText("1");
        add(jThickness);
        jThickness.setBounds(200, 280, 90, 20);

        jThicknessLabel.setText("Толщина обводки (px)");
        jThicknessLabel.setFont(style.getDialogDefaultFont());

        add(jThicknessLabel);
        jThicknessLabel.setBounds(10, 280, 114, 14);

        jColorFillLabel.setText("Цвет заливки");
        jColorFillLabel.setFont(style.getDialogDefaultFont());
        add(jColorFillLabel);
        jColorFillLabel.setBounds(10, 110, 70, 14);



        jFillColorChooser.setBounds(200, 110, 290, 23);
        add(jFillColorChooser);

        // Placed at x 510, just right of the label chooser, which ends at x 490; updateLabelColor
        // replaces the text.
        jLabelColorTransparency.setText("Прозрачность: 0%");
        jLabelColorTransparency.setFont(style.getDialogDefaultFont());
        add(jLabelColorTransparency);
        jLabelColorTransparency.setBounds(510, 170, 110, 14);

        jColorStrokeLabel.setText("Цвет обводки");
        jColorStrokeLabel.setFont(style.getDialogDefaultFont());
        add(jColorStrokeLabel);
        jColorStrokeLabel.setBounds(10, 140, 72, 14);

        jLabelColorChooser.setBounds(200, 170, 290, 23);
        add(jLabelColorChooser);

        jStrokeColorChooser.setBounds(200, 140, 290, 23);
        add(jStrokeColorChooser);

        jColorLabelsLabel.setText("Цвет подписей");
        jColorLabelsLabel.setFont(style.getDialogDefaultFont());
        add(jColorLabelsLabel);
        jColorLabelsLabel.setBounds(10, 170, 77, 14);

        jLabeledLayerLabel.setText("Подписывать полигоны в слое");
        jLabeledLayerLabel.setFont(style.getDialogDefaultFont());
        add(jLabeledLayerLabel);
        jLabeledLayerLabel.setBounds(10, 320, 156, 14);

        jLabelingLayer.setText("");
        jLabelingLayer.setBorder(null);
        add(jLabelingLayer);
        jLabelingLayer.setBounds(200, 320, 13, 13);

        jSelectionLabel.setText("Разрешить выделять объекты");
        jSelectionLabel.setFont(style.getDialogDefaultFont());

        add(jSelectionLabel);
        jSelectionLabel.setBounds(10, 350, 157, 14);

        jSelectionLayer.setText("");
        jSelectionLayer.setBorder(null);

        add(jSelectionLayer);
        jSelectionLayer.setBounds(200, 350, 13, 13);

        jActiveLabel.setText("Активный слой");
        jActiveLabel.setFont(style.getDialogDefaultFont());

        add(jActiveLabel);
        jActiveLabel.setBounds(10, 380, 77, 14);

        jActiveLayer.setText("");
        jActiveLayer.setBorder(null);
        add(jActiveLayer);
        jActiveLayer.setBounds(200, 380, 13, 13);

        jStrokeColorTransparencyLabel.setText("Прозрачность: 0%");
        jStrokeColorTransparencyLabel.setFont(style.getDialogDefaultFont());
        add(jStrokeColorTransparencyLabel);
        jStrokeColorTransparencyLabel.setBounds(510, 140, 110, 14);

        // updateFillColor replaces this text with the "Прозрачность: N%" form when bindPanel runs.
        jFillColorTransparencyLabel.setText("Прозрачность 0%");
        jFillColorTransparencyLabel.setFont(style.getDialogDefaultFont());

        add(jFillColorTransparencyLabel);
        jFillColorTransparencyLabel.setBounds(510, 110, 110, 14);

        // Drawn in white because it sits on top of the banner image added next.
        jCaption.setFont(style.getPlainFont(CAPTION_FONT_SIZE));
        jCaption.setForeground(Color.white);
        jCaption.setText("Настройки слоя");
        add(jCaption);
        jCaption.setBounds(10, 20, 250, 30);

        imageLabel.setIcon(style.getLMTitleImage());
        imageLabel.setName("imageLabel");
        // The caption was added before this label, so it is earlier in the z-order and is painted
        // above the 630 by 67 banner rather than hidden by it.
        add(imageLabel);
        imageLabel.setBounds(0, 0, 630, 67);


        jBoundingBoxLabel = new javax.swing.JLabel();
        jBoundingBox = new javax.swing.JCheckBox();
        jExtentMinX = new javax.swing.JTextField();
        jExtentMinXLabel = new javax.swing.JLabel();

        jExtentMaxX = new javax.swing.JTextField();
        jExtentMaxXLabel = new javax.swing.JLabel();

        jExtentMinY = new javax.swing.JTextField();
        jExtentMinYLabel = new javax.swing.JLabel();

        jExtentMaxY = new javax.swing.JTextField();
        jExtentMaxYLabel = new javax.swing.JLabel();

        jBoundingBoxLabel.setText("Ограничивающий прямоугольник");
        jBoundingBoxLabel.setFont(style.getDialogDefaultFont());

        add(jBoundingBoxLabel);
        jBoundingBoxLabel.setBounds(10, 405, 177, 14);

        jBoundingBox.setText("");
        jBoundingBox.setBorder(null);

        add(jBoundingBox);
        jBoundingBox.setBounds(200, 405, 13, 13);

        // Added to the x coordinate. At 0 the X pair is placed with labels at x 230 and fields at
        // x 265.
        int yShift = 0;
        jExtentMinXLabel.setText("MinX:");
        jExtentMinXLabel.setFont(style.getDialogDefaultFont());

        add(jExtentMinXLabel);
        jExtentMinXLabel.setBounds(yShift + 230, 405, 45, 14);

        jExtentMinX.setText("");
        add(jExtentMinX);
        jExtentMinX.setBounds(yShift + 265, 403, 90, 20);

        jExtentMaxXLabel.setText("MaxX:");
        jExtentMaxXLabel.setFont(style.getDialogDefaultFont());

        add(jExtentMaxXLabel);
        jExtentMaxXLabel.setBounds(yShift + 230, 427, 45, 14);

        jExtentMaxX.setText("");
        add(jExtentMaxX);
        jExtentMaxX.setBounds(yShift + 265, 425, 90, 20);


        // Moves the Y pair right by 152, so its labels land at x 382 and its fields at x 417.
        yShift = 152;
        jExtentMinYLabel.setText("MinY:");
        jExtentMinYLabel.setFont(style.getDialogDefaultFont());

        add(jExtentMinYLabel);
        jExtentMinYLabel.setBounds(yShift + 230, 405, 45, 14);

        jExtentMinY.setText("");
        add(jExtentMinY);
        jExtentMinY.setBounds(yShift + 265, 403, 90, 20);

        jExtentMaxYLabel.setText("MaxY:");
        jExtentMaxYLabel.setFont(style.getDialogDefaultFont());

        add(jExtentMaxYLabel);
        jExtentMaxYLabel.setBounds(yShift + 230, 427, 45, 14);

        jExtentMaxY.setText("");
        add(jExtentMaxY);
        jExtentMaxY.setBounds(yShift + 265, 425, 90, 20);


        // Must run last, once every widget exists. Earlier, a null field would throw, the
        // exception would only be logged, and the placeholders would stay.
        bindPanel();
    }

    /**
     * Shows the raw slider value with a percent sign; for example, a slider at 35 gives
     * "Прозрачность: 35%".
     */
    private void updateStrokeColor() {
        jStrokeColorTransparencyLabel.setText("Прозрачность: " + jStrokeColorChooser.getTransparencySlider().getValue() + "%");
    }

    private void updateFillColor() {
        jFillColorTransparencyLabel.setText("Прозрачность: " + jFillColorChooser.getTransparencySlider().getValue() + "%");
    }

    private void updateLabelColor() {
        jLabelColorTransparency.setText("Прозрачность: " + jLabelColorChooser.getTransparencySlider().getValue() + "%");
    }

    /**
     * Also used by reject to throw away unsaved edits. The whole body is one try, so an exception
     * partway leaves earlier widgets refreshed and later ones showing their previous text.
     */
    public void bindPanel() {
        try {
            jName.setText(layer.getLayerDescriptor().getName());

            jFillColorChooser.setColor(layer.getStyle().getColorFill());
            jStrokeColorChooser.setColor(layer.getStyle().getColorStroke());
            jLabelColorChooser.setColor(layer.getStyle().getColorLabel());

            jThickness.setText("" + layer.getStyle().getThikness());

            jLabelingLayer.setSelected(layer.getStyle().isLabelingPolygons());
            jSelectionLayer.setSelected(layer.getLayerDescriptor().isSelectable());
            jActiveLayer.setSelected(layer.getLayerDescriptor().isActive());

            // A null level becomes an empty field, which bindObject reads back as null, so "no
            // limit" stays distinct from 0. A level of 2300 shows as "2300.0".
            jGeneralizationMax.setText(layer.getStyle().getMaxGeneralizationLevel() == null ? "" : Double.toString(layer.getStyle().getMaxGeneralizationLevel()));

            jGeneralizationMin.setText(layer.getStyle().getMinGeneralizationLevel() == null ? "" : Double.toString(layer.getStyle().getMinGeneralizationLevel()));

            jGeneralizationLabelMax.setText(layer.getStyle().getMaxGeneralizationLabelLevel() == null ? "" : Double.toString(layer.getStyle().getMaxGeneralizationLabelLevel()));
            jGeneralizationLabelMin.setText(layer.getStyle().getMinGeneralizationLabelLevel() == null ? "" : Double.toString(layer.getStyle().getMinGeneralizationLabelLevel()));

            // The coordinate fields show the layer's own full extent, while the checkbox below
            // reflects only whether the descriptor holds an explicit extent, so the fields can be
            // filled while the box is unchecked.
            Envelope fullExtent = layer.getFullExtent();


            if (fullExtent == null) {
                jExtentMinX.setText("");
                jExtentMaxX.setText("");
                jExtentMinY.setText("");
                jExtentMaxY.setText("");
            } else {
                jExtentMinX.setText(Double.toString(fullExtent.getMinX()));
                jExtentMaxX.setText(Double.toString(fullExtent.getMaxX()));
                jExtentMinY.setText(Double.toString(fullExtent.getMinY()));
                jExtentMaxY.setText(Double.toString(fullExtent.getMaxY()));
            }

            if (layer.getLayerDescriptor().getFullExtent() == null) {
                jBoundingBox.setSelected(false);
            } else {
                jBoundingBox.setSelected(true);
            }

            // Rewrites the three percentage labels from the sliders as they stand after the
            // colours were set.
            updateFillColor();
            updateLabelColor();
            updateStrokeColor();

            repaint();
        } catch (Exception e) {
            // A failure such as a null descriptor or style is only logged; the widgets keep
            // whatever was filled before it.
            logger.error(e.getMessage());
        }
    }

    /**
     * Связывание интерфейсной части с данными
     */
    public void bindObject() {
        // All numbers are parsed before anything is written to the layer. If a parse fails, for
        // example non-numeric thickness or level text, the layer keeps all its old values.
        try {
            // An empty or non-numeric thickness throws NumberFormatException here, so no settings
            // are written.
            float thickness = Float.parseFloat(jThickness.getText());

            // Empty or whitespace-only text becomes null, meaning no limit. " 500 " parses to
            // 500.0 because parseDouble ignores surrounding whitespace, while "abc" throws.
            String level = jGeneralizationMax.getText();
            Double maxLevel = "".equals(level.trim()) ? null : Double.parseDouble(level);
            level = jGeneralizationMin.getText();
            Double minLevel = "".equals(level.trim()) ? null : Double.parseDouble(level);
            level = jGeneralizationLabelMax.getText();
            Double maxLabelLevel = "".equals(level.trim()) ? null : Double.parseDouble(level);
            level = jGeneralizationLabelMin.getText();
            Double minLabelLevel = "".equals(level.trim()) ? null : Double.parseDouble(level);

            Envelope fullExtent;
            // An unchecked box or any empty coordinate field gives a null extent. A field holding
            // only spaces has a length above zero, so it reaches parseDouble, throws, and nothing
            // is saved.
            if (!jBoundingBox.isSelected()
                    || jExtentMinX.getText().length() == 0
                    || jExtentMaxX.getText().length() == 0
                    || jExtentMinY.getText().length() == 0
                    || jExtentMaxY.getText().length() == 0) {
                fullExtent = null;
            } else {
                // The JTS Envelope constructor takes x1, x2, y1, y2 and orders each pair. For
                // example, MinX 10 and MaxX 5 give an envelope from x 5 to 10.
                fullExtent = new Envelope(Double.parseDouble(jExtentMinX.getText()),
                        Double.parseDouble(jExtentMaxX.getText()),
                        Double.parseDouble(jExtentMinY.getText()),
                        Double.parseDouble(jExtentMaxY.getText()));
            }

            // Writing starts only after every parse succeeded. The setters are not guarded one by
            // one, so if a setter throws, the writes before it stay applied.
            layer.getLayerDescriptor().setName(jName.getText());
            layer.getStyle().setColorFill(jFillColorChooser.getColor());
            layer.getStyle().setColorStroke(jStrokeColorChooser.getColor());
            layer.getStyle().setColorLabel(jLabelColorChooser.getColor());

            layer.getStyle().setThikness(thickness);
            layer.getStyle().setLabelingPolygons(jLabelingLayer.isSelected());
            layer.getLayerDescriptor().setSelectable(jSelectionLayer.isSelected());

            layer.getLayerDescriptor().setActive(jActiveLayer.isSelected());

            layer.getStyle().setMaxGeneralizationLevel(maxLevel);
            layer.getStyle().setMinGeneralizationLevel(minLevel);
            layer.getStyle().setMaxGeneralizationLabelLevel(maxLabelLevel);
            layer.getStyle().setMinGeneralizationLabelLevel(minLabelLevel);

            // A null value here removes any explicit extent the descriptor held.
            layer.getLayerDescriptor().setFullExtent(fullExtent);

        } catch (Exception e) {
            // The failure is only logged; accept returns void, so the caller gets no sign that the
            // settings were not saved.
            logger.error(e.getMessage());
        }
    }

    /**
     * The same instance passed to the constructor, already changed in place by bindObject.
     */
    public Layer getLayer() {
        return layer;
    }

    @Override
    public void accept() {
        // Applies the panel's edits to the layer.
        bindObject();
    }

    @Override
    public void reject() {
        // Reloads every widget from the layer, which discards edits not yet applied.
        bindPanel();
    }
}
