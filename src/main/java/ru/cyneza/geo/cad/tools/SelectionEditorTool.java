/*
 * Declares a tool holding a geometry selection that can be extended or replaced, exposing editor
 * geometry as a list.
 */
package ru.cyneza.geo.cad.tools;

import java.util.List;

import ru.cyneza.geo.geom.Geometry;

public interface SelectionEditorTool extends EditorTool {
	/**
	 * use getEditorGeometry
	 */
	@Override
	@Deprecated
	Geometry<?> getGeometry();

	List<Geometry<?>> getSelectedGeometry();

	List<Geometry<?>> getEditorGeometry();

	void addToSelection(List<Geometry<?>> select);

	void setSelection(List<Geometry<?>> select);
}
