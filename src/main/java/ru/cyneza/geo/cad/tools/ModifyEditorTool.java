/*
 * Editor tool that receives the existing geometries it should modify.
 */
package ru.cyneza.geo.cad.tools;

import java.util.List;

import ru.cyneza.geo.geom.Geometry;

public interface ModifyEditorTool extends EditorTool {

	boolean setModifyGeometry(List<Geometry<?>>geometry);

}
