/*
 * Vertical tool panel that creates the CAD drawing tools and magnify helpers and drives a
 * GeometryEditor with them. Each check-mode button hands its tool to activateTool when checked,
 * and clears the editor's active tool when unchecked. Rotate, join and translate have no buttons;
 * they start through the CadToolsListener callbacks, which first uncheck every button. Copy, paste
 * and delete go to the registered CadEventsListeners, and the editor is one of them. Layer changes
 * enable the drawing buttons only for a non-null layer whose geometry container is not read-only.
 */
package ru.cyneza.geo.cad.gui;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import ru.cyneza.container.ReadOnlyContainer;
import ru.cyneza.geo.app.command.EditIconPoint;
import ru.cyneza.geo.cad.editor.CadEventsListener;
import ru.cyneza.geo.cad.editor.EditorInfoListener;
import ru.cyneza.geo.cad.editor.GeometryEditor;
import ru.cyneza.geo.cad.magnify.AngleMagnify;
import ru.cyneza.geo.cad.magnify.CoordinateMagnify;
import ru.cyneza.geo.cad.magnify.IntersectsMagnify;
import ru.cyneza.geo.cad.magnify.ParallelMagnify;
import ru.cyneza.geo.cad.tools.ArrowTool;
import ru.cyneza.geo.cad.tools.EditorTool;
import ru.cyneza.geo.cad.tools.IconTool;
import ru.cyneza.geo.cad.tools.JoinTool;
import ru.cyneza.geo.cad.tools.NoteTool;
import ru.cyneza.geo.cad.tools.PolyLineTool;
import ru.cyneza.geo.cad.tools.RectTool;
import ru.cyneza.geo.cad.tools.RotateTool;
import ru.cyneza.geo.cad.tools.SelectEditorTool;
import ru.cyneza.geo.cad.tools.TranslateTool;
import ru.cyneza.geo.cad.utils.GeometryProvider;
import ru.cyneza.geo.gui.JDecoration;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JImageButtonControlGroup;
import ru.cyneza.geo.gui.components.mouselisteners.DraggableMouseAdapter;
import ru.cyneza.geo.gui.layermanager.CadToolsListener;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManagerListener;
import ru.cyneza.geo.utils.MapPoint;

public class JCadToolBar extends JPanel implements EditorInfoListener, LayerManagerListener, CadToolsListener {

    /**
     * Cached background that matches the panel size. It stays null until the panel first has a
     * positive width and height, and it is rebuilt on each resize.
     */
    private BufferedImage bgImage;
    /**
     * Receivers of copy, paste and delete, called in the order they were added.
     */
    private final List<CadEventsListener> listeners;
    private final GeometryEditor geometryEditor;
    private final NoteTool noteTool;
    private final IconTool iconTool;
    private final SelectEditorTool selectTool;
    private final RectTool rectTool;
    /**
     * polyLineTool and polygonTool are both PolyLineTool instances and differ only in the
     * constructor flag: false here, true for polygonTool.
     */
    private final PolyLineTool polyLineTool;
    private final PolyLineTool polygonTool;
    private final ArrowTool arrowTool;
    private final TranslateTool translateTool;
    private final RotateTool rotateTool;
    private final JoinTool jointTool;
    private final CoordinateMagnify coordinateMagnify;
    private final AngleMagnify angleMagnify;
    private final IntersectsMagnify intersectsMagnify;
    private final ParallelMagnify parallelMagnify;
    private Style style;

    private JPanel workPanel;

    /**
     * Each of the seven check-mode buttons is added to this group when it is created.
     */
    private JImageButtonControlGroup controlGroup;

    private JImageButton selectToolButton;
    private JImageButton rectToolButton;
    private JImageButton polyLineToolButton;
    private JImageButton polygonToolButton;
    private JImageButton noteToolButton;
    private JImageButton iconToolButton;

    private JImageButton arrowLineButton;

    @SuppressWarnings({"OverridableMethodCallInConstructor", "LeakingThisInConstructor"})
    public JCadToolBar(GeometryEditor geometryEditor, GeometryProvider geometryProvider, Style style) {

        // The fields must be set before the tools and buttons below are built. deactivateAll,
        // activateTool and the button factories read geometryEditor and style from the fields, not
        // from the constructor arguments.
        this.geometryEditor = geometryEditor;
        setStyle(style);
        listeners = new ArrayList<>();

        //-- main panel properties
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setOpaque(false);
        setDoubleBuffered(false);

        // Any size change replaces the cached background so it matches the new size.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                buildbackground();
            }
        });

        // One adapter instance handles both mouse and mouse-motion events on the panel itself.
        DraggableMouseAdapter dma = new DraggableMouseAdapter(this);
        addMouseListener(dma);
        addMouseMotionListener(dma);

        //-- creating tools
        noteTool = new NoteTool();
        iconTool = new IconTool(style.getImageProvider());
        selectTool = new SelectEditorTool(geometryProvider, getStyle());
        rectTool = new RectTool();
        polyLineTool = new PolyLineTool(false);
        polygonTool = new PolyLineTool(true);
        arrowTool = new ArrowTool();
        translateTool = new TranslateTool();
        rotateTool = new RotateTool();
        jointTool = new JoinTool(geometryProvider, false);

        //-- magnify tools
        coordinateMagnify = new CoordinateMagnify();
        angleMagnify = new AngleMagnify();
        intersectsMagnify = new IntersectsMagnify();
        parallelMagnify = new ParallelMagnify();
        // Parallel magnify starts disabled, so the first toggleParallelMagnify call turns it on.
        parallelMagnify.setEnabled(
                    false);
        // The four magnifiers are registered with the editor once, here. The toggle methods later
        // only flip their enabled flag and never register them again.
        geometryEditor.addMagnifyTool(coordinateMagnify);
        geometryEditor.addMagnifyTool(angleMagnify);
        geometryEditor.addMagnifyTool(intersectsMagnify);
        geometryEditor.addMagnifyTool(parallelMagnify);

        // The select tool is set as the editor's default before activateTool(null) clears the
        // active tool.
        geometryEditor.setDefaultTool(selectTool);
        deactivateAll();

        //-- creating toolbars
        controlGroup = new JImageButtonControlGroup();
        workPanel = new JPanel();
        workPanel.setLayout(new BoxLayout(workPanel, javax.swing.BoxLayout.Y_AXIS));
        workPanel.setOpaque(false);
        // Leaves 20 pixels of empty space above the buttons and 8 on the left, bottom and right.
        workPanel.setBorder(new EmptyBorder(20, 8, 8, 8));

        // Buttons stack top to bottom in call order: select, note, icon, polyline, polygon,
        // rectangle, arrow.
        createSelectToolButton();
        createNoteToolButton();
        createIconToolButton();
        createPolyLineToolButton();
        createPolygonToolButton();
        createRectToolButton();
        createArrowToolButton();
        add(workPanel);

        // Registering the editor lets fireCopy, firePaste and fireDeleteSelected reach it.
        addBarListener(geometryEditor);
        // This must run after all buttons exist, because it dereferences each of them. Drawing
        // buttons stay disabled until layerChanged reports a writable layer.
        disableAllInstruments();
    }

    private void createIconToolButton() {
        iconToolButton = new JImageButton(style.getLMIconToolIcon(), style);
        iconToolButton.setCheckMode(true);
        iconToolButton.setToolTipText("Иконки");
        controlGroup.add(iconToolButton);

        iconToolButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The icon tool needs a hint, URL and image file, so checking the button first
                // opens the EditIconPoint dialog. The values are copied and the tool is activated
                // only when isSuccessClose() is true; otherwise no tool is activated.
                if (iconToolButton.isCheck()) {
                    EditIconPoint editor = new EditIconPoint();
                    editor.execute(null);

                    if (editor.isSuccessClose() == true) {
                        iconTool.setHint(editor.getHintText());
                        iconTool.setUrl(editor.getUrl());
                        iconTool.setImageFile(editor.getImageFile());
                        activateTool(iconTool);
                    }
                } else {
                    deactivateAll();
                }
            }
        });
        workPanel.add(iconToolButton);
    }

    private void createNoteToolButton() {
        noteToolButton = new JImageButton(style.getLMNoteButtonIcon(), style);
        noteToolButton.setCheckMode(true);
        noteToolButton.setToolTipText("Заметки");
        controlGroup.add(noteToolButton);

        noteToolButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Checked activates the note tool; unchecked calls deactivateAll and does not fall
                // back to another button's tool. The other drawing buttons below follow the same
                // pattern.
                if (noteToolButton.isCheck()) {
                    activateTool(noteTool);
                } else {
                    deactivateAll();
                }
            }
        });
        workPanel.add(noteToolButton);
    }

    private void createPolyLineToolButton() {
        polyLineToolButton = new JImageButton(style.getLMPolyLineButtonIcon(), style);
        polyLineToolButton.setCheckMode(true);
        polyLineToolButton.setToolTipText("Полилиния");
        controlGroup.add(polyLineToolButton);

        polyLineToolButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (polyLineToolButton.isCheck()) {
                    activateTool(polyLineTool);
                } else {
                    deactivateAll();
                }
            }
        });
        workPanel.add(polyLineToolButton);
    }

    private void createArrowToolButton() {
        arrowLineButton = new JImageButton(style.getLMArrowLine(), style);
        arrowLineButton.setCheckMode(true);
        arrowLineButton.setToolTipText("Стрелочка");
        controlGroup.add(arrowLineButton);

        arrowLineButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (arrowLineButton.isCheck()) {
                    activateTool(arrowTool);
                } else {
                    deactivateAll();
                }
            }
        });
        workPanel.add(arrowLineButton);
    }

    private void createPolygonToolButton() {
        polygonToolButton = new JImageButton(style.getLMPolygonButtonIcon(), style);
        polygonToolButton.setCheckMode(true);
        polygonToolButton.setToolTipText("Полигон");
        controlGroup.add(polygonToolButton);

        polygonToolButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (polygonToolButton.isCheck()) {
                    activateTool(polygonTool);
                } else {
                    deactivateAll();
                }
            }
        });
        workPanel.add(polygonToolButton);
    }

    private void createSelectToolButton() {
        selectToolButton = new JImageButton(style.getLMSelectButtonIcon(), style);
        selectToolButton.setCheckMode(true);
        selectToolButton.setToolTipText("Выбрать");
        controlGroup.add(selectToolButton);

        selectToolButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (selectToolButton.isCheck()) {
                    activateTool(selectTool);
                } else {
                    deactivateAll();
                }
            }
        });
        workPanel.add(selectToolButton);
    }

    private void createRectToolButton() {

        rectToolButton = new JImageButton(style.getLMRectangleButtonIcon(), style);
        rectToolButton.setCheckMode(true);
        rectToolButton.setToolTipText("Прямоугольник");
        controlGroup.add(rectToolButton);

        rectToolButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (rectToolButton.isCheck()) {
                    activateTool(rectTool);
                } else {
                    deactivateAll();
                }
            }
        });
        workPanel.add(rectToolButton);
    }

    /**
     * removeAllListeners runs before addToolListener(geometryEditor), so activating the same tool
     * many times does not add the editor again and again. reset is called before the tool is
     * handed to the editor.
     */
    private void activateTool(EditorTool tool) {
        tool.removeAllListeners();
        tool.addToolListener(geometryEditor);
        tool.reset();
        geometryEditor.activateTool(tool);
    }

    private void deactivateAll() {
        // Passing null to the editor is the only way this class clears the active tool.
        geometryEditor.activateTool(null);
    }

    /**
     * Listeners are called in registration order; with none registered, nothing happens. firePaste
     * and fireDeleteSelected work the same way.
     */
    protected void fireCopy() {
        for (CadEventsListener l : listeners) {
            l.copySelectedGeometry();
        }

    }

    protected void firePaste() {
        for (CadEventsListener l : listeners) {
            l.pasteSelectedGeometry();
        }
    }

    protected void fireDeleteSelected() {
        for (CadEventsListener l : listeners) {
            l.deleteSelectedGeometry();
        }
    }

    
    @Override
    public void paint(Graphics g) {
        // Built here on first paint in case no resize event has arrived yet.
        if (bgImage == null) {
            buildbackground();
        }
        // The background is drawn before super.paint so the buttons appear on top. Because the
        // panel is non-opaque, its own painting does not fill over the image.
        g.drawImage(bgImage, 0, 0, this);
        super.paint(g);
    }

    private void buildbackground() {
        // Skipped while either dimension is zero, which leaves bgImage as it was (null before the
        // first layout).
        if (getWidth() > 0 && getHeight() > 0) {
            bgImage = JDecoration.getToolsPanelBackground(getWidth(),
                    getHeight(),
                    10,
                    5,
                    2,
                    15,
                    5,
                    new Color(0xFFFFFF),
                    new Color(0xBBBBBB));
        }
    }

    /**
     * There is no duplicate check, so a listener added twice receives each event twice.
     * removeBarListener removes one occurrence.
     */
    public void addBarListener(CadEventsListener listener) {
        listeners.add(listener);
    }

    public void removeBarListener(CadEventsListener listener) {
        listeners.remove(listener);
    }

    /**
     * Coordinate and distance updates are accepted but ignored by this toolbar.
     */
    public void coordinateChanged(MapPoint coordinate) {
    }

    public void distanceChanged(Double distance) {
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

    @Override
    public void layerChanged(Layer layer) {
        // Example: a null layer, or a layer whose container is a ReadOnlyContainer, disables and
        // unchecks the six drawing buttons. Any other layer re-enables them.
        if (layer != null && !(layer.getGeometryContainer() instanceof ReadOnlyContainer)) {
            enableAllInstruments();
        } else {
            disableAllInstruments();
        }
    }

    /**
     * The select button is never disabled or unchecked here. If it is not checked, the editor's
     * tool is cleared. If it is checked, the editor's current tool is left unchanged.
     */
    private void disableAllInstruments() {

        noteToolButton.setDisable(true);
        iconToolButton.setDisable(true);
        polyLineToolButton.setDisable(true);
        polygonToolButton.setDisable(true);
        rectToolButton.setDisable(true);
        arrowLineButton.setDisable(true);
        if (!selectToolButton.isCheck()) {
            geometryEditor.activateTool(null);
        }

        unCkeck(polyLineToolButton);
        unCkeck(noteToolButton);
        unCkeck(iconToolButton);
        unCkeck(polygonToolButton);
        unCkeck(rectToolButton);
        unCkeck(arrowLineButton);

    }

    /**
     *
     * сбрасывает выбранное состояние кнопка
     */
    private void unCkeck(JImageButton button) {
        if (button.isCheck() == true) {
            button.setCheck(false);
        }

    }

    /**
     * Re-enables only the six drawing buttons; it checks none of them and activates no tool.
     */
    private void enableAllInstruments() {

        noteToolButton.setDisable(false);
        iconToolButton.setDisable(false);
        polyLineToolButton.setDisable(false);
        polygonToolButton.setDisable(false);
        rectToolButton.setDisable(false);
        arrowLineButton.setDisable(false);
    }

    @Override
    public void layerRemoved(Layer layer) {
    }

    @Override
    public void layerVisibilyChanged(Layer layer) {
    }

    @Override
    public void layersChanged(List<Layer> layers) {
    }

    @Override
    public void copy() {
        fireCopy();
    }

    @Override
    public void delete() {
        fireDeleteSelected();
    }

    @Override
    public void paste() {
        firePaste();
    }

    @Override
    public void rotate() {
        // Rotate has no button of its own, so all seven buttons, select included, are unchecked
        // first. This keeps any button from appearing checked while the rotate tool is active.
        // join and translate do the same.
        uncheckAll();
        activateTool(rotateTool);
    }

    @Override
    public void join() {
        uncheckAll();
        activateTool(jointTool);
        
    }

    private void uncheckAll(){
        unCkeck(selectToolButton);
        unCkeck(polyLineToolButton);
        unCkeck(noteToolButton);
        unCkeck(iconToolButton);
        unCkeck(polygonToolButton);
        unCkeck(rectToolButton);
        unCkeck(arrowLineButton);
        
    }
    
    @Override
    public void translate() {
        uncheckAll();
        activateTool(translateTool);
    }

    @Override
    public void layerStyleChanged(Layer layer) {
    }

    @Override
    public void resetMagnify() {
        geometryEditor.resetMagnify();
    }

    @Override
    public void toggleAngleMagnify() {
        // Flips the current enabled state. The magnifier stays registered with the editor either
        // way, and the other three toggles work the same way.
        angleMagnify.setEnabled(!angleMagnify.isEnabled());
    }

    @Override
    public void toggleCoordinateMagnify() {
        coordinateMagnify.setEnabled(!coordinateMagnify.isEnabled());
    }

    @Override
    public void toggleIntersectsMagnify() {
        intersectsMagnify.setEnabled(!intersectsMagnify.isEnabled());
    }

    @Override
    public void toggleParallelMagnify() {
        parallelMagnify.setEnabled(!parallelMagnify.isEnabled());
    }

    @Override
    public void envelopeLoaded(Envelope envelope) {

    }
}
