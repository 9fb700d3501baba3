/*
 * Adds tool control to the editor callbacks: activating tools, a default tool, magnify helpers,
 * info-listener registration and reading the current selection.
 */
package ru.cyneza.geo.cad.editor;

import java.util.List;

import ru.cyneza.geo.cad.magnify.MagnifyTool;
import ru.cyneza.geo.cad.tools.EditorTool;
import ru.cyneza.geo.geom.Geometry;

public interface GeometryEditor extends CadEventsListener {

    /**
     * JCadToolBar passes null here to leave no tool active.
     */
    void activateTool(EditorTool tool);

    void addMagnifyTool(MagnifyTool mTool);

    void removeMagnifyToll(MagnifyTool mTool);

    void removeAllMagnifyTools();

    void resetMagnify();

    void setDefaultTool(EditorTool tool);

    void addEditorInfoListener(EditorInfoListener listener);

    void removeEditorInfoListener(EditorInfoListener listener);

    List<Geometry<?>> getSelectedGeometry();


}
