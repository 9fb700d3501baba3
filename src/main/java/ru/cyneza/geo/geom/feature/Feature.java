/*
 * Holds one object's JTS geometry together with an attribute map and an integer type code. All
 * three fields are final and set only in the constructor, and the class is Serializable, so all
 * three are written with it.
 */
package ru.cyneza.geo.geom.feature;

import com.vividsolutions.jts.geom.Geometry;

import java.io.Serializable;
import java.util.Map;

/**
 * Класс служит для хранения геометрии и дополнительных атрибутов объекта.
 */
public class Feature implements Serializable {

	// Тип итема для хранения
	public final transient static int UNSUPPORTED = -1;
	/**
	 * Values meant for the type field; the constructor does not check that a passed value is one
	 * of these codes.
	 */
	public final transient static int POINT = 0;
	public final transient static int NOTE_POINT = 1;
	public final transient static int LINE = 2;
	public final transient static int POLYGON = 3;
	public final transient static int GEOMETRY_COLLECTION = 4;
	public final transient static int GLYPH = 5;
	public final transient static int STATION_POINT = 6;
	public final transient static int ICON_POINT = 7;
	public final transient static int ARROW_LINE = 8;
	public final transient static int RAILWAY_LINE = 9;
	public final transient static int RAILWAY_GEOMETRY_COLLECTION = 10;
	public final transient static int BRIDGE_LINE = 11;
	public final transient static int BRIDGE_GEOMETRY_COLLECTION = 12;
	public final transient static int TRAMWAY_LINE = 13;
	public final transient static int TRAMWAY_GEOMETRY_COLLECTION = 14;

	private static final transient long serialVersionUID = 618927834823176575L;
	private final com.vividsolutions.jts.geom.Geometry jtsGeometry;
	/**
	 * The map reference is stored as given rather than copied, so later changes the caller makes
	 * to it show through getAttributes.
	 */
	private final Map<Object, Object> attributes;
	private final int type;

	public Feature(Geometry jtsGeometry, Map<Object, Object> attributes, int type) {
		this.jtsGeometry = jtsGeometry;
		this.attributes = attributes;
		this.type = type;
	}

	public Geometry getJtsGeometry() {
		return jtsGeometry;
	}

	public Map<Object, Object> getAttributes() {
		return attributes;
	}

	public int getType() {
		return type;
	}
}
