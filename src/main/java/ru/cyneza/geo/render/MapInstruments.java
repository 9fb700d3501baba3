/*
 * Holds one reference to each of three map instruments (the geometry editor, the radius searcher
 * and the ruler). Setters store them and getters read them back, with no checks.
 */
package ru.cyneza.geo.render;

import ru.cyneza.geo.cad.editor.GeometryEditorMapInstrument;
import ru.cyneza.geo.render.mapmouselisteners.RadiusSearcherMapInstrument;
import ru.cyneza.geo.render.mapmouselisteners.RulerMapInstrument;

/**
 * All map instruments besides the default one; filled at lazy initialization.
 */
public class MapInstruments {

	/**
	 * This field is null until setGeometryEditor is called, and the other two fields behave the
	 * same way, so any read before lazy initialization returns null.
	 */
	private GeometryEditorMapInstrument geometryEditor;
	private RadiusSearcherMapInstrument radiusSearcher;
	private RulerMapInstrument ruler;

	public GeometryEditorMapInstrument getGeometryEditor() {
		return geometryEditor;
	}

	public void setGeometryEditor(GeometryEditorMapInstrument geometryEditor) {
		this.geometryEditor = geometryEditor;
	}

	public RadiusSearcherMapInstrument getRadiusSearcher() {
		return radiusSearcher;
	}

	public void setRadiusSearcher(RadiusSearcherMapInstrument radiusSearcher) {
		this.radiusSearcher = radiusSearcher;
	}

	public RulerMapInstrument getRuler() {
		return ruler;
	}

	public void setRuler(RulerMapInstrument ruler) {
		this.ruler = ruler;
	}
}
