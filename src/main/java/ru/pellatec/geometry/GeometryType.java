/*
 * Defines a fixed set of geometry kinds as shared instances with integer codes, in the manner of
 * an enum. The private constructor means only the sixteen constants below exist, so instances can
 * be compared with ==. ordinal() returns the code that GeometryWriter writes first in each record,
 * and the matching _INT constants let code switch on that integer.
 */
package ru.pellatec.geometry;

public class GeometryType {

	private int type;
	
	private GeometryType(int type) {
		this.type = type;
	}
	
	public int ordinal() {
		return type;
	}
	
	/**
	 * Codes run from -1 to 14, and each instance's code equals the _INT constant of the same name;
	 * for example, BRIDGE_LINE and BRIDGE_LINE_INT are both 11.
	 */
	public static final GeometryType UNSUPPORTED = new GeometryType(-1);
	public static final GeometryType POINT = new GeometryType(0);
	public static final GeometryType NOTE_POINT = new GeometryType(1);
	public static final GeometryType LINE = new GeometryType(2);
	public static final GeometryType POLYGON = new GeometryType(3);
	public static final GeometryType GEOMETRY_COLLECTION = new GeometryType(4);
	public static final GeometryType GLYPH = new GeometryType(5);
	public static final GeometryType STATION_POINT = new GeometryType(6);
	public static final GeometryType ICON_POINT = new GeometryType(7);
	public static final GeometryType ARROW_LINE = new GeometryType(8);
	public static final GeometryType RAILWAY_LINE = new GeometryType(9);
	public static final GeometryType RAILWAY_GEOMETRY_COLLECTION = new GeometryType(10);
	public static final GeometryType BRIDGE_LINE = new GeometryType(11);
	public static final GeometryType BRIDGE_GEOMETRY_COLLECTION = new GeometryType(12);
	public static final GeometryType TRAMWAY_LINE = new GeometryType(13);
	public static final GeometryType TRAMWAY_GEOMETRY_COLLECTION = new GeometryType(14);

	
	/**
	 * These plain int copies of the codes can serve as switch case labels, which the object
	 * constants cannot. Keep both lists in step when adding a kind.
	 */
	public static final int UNSUPPORTED_INT = -1;
	public static final int POINT_INT = 0;
	public static final int NOTE_POINT_INT = 1;
	public static final int LINE_INT = 2;
	public static final int POLYGON_INT = 3;
	public static final int GEOMETRY_COLLECTION_INT = 4;
	public static final int GLYPH_INT = 5;
	public static final int STATION_POINT_INT = 6;
	public static final int ICON_POINT_INT = 7;
	public static final int ARROW_LINE_INT = 8;
	public static final int RAILWAY_LINE_INT = 9;
	public static final int RAILWAY_GEOMETRY_COLLECTION_INT = 10;
	public static final int BRIDGE_LINE_INT = 11;
	public static final int BRIDGE_GEOMETRY_COLLECTION_INT = 12;
	public static final int TRAMWAY_LINE_INT = 13;
	public static final int TRAMWAY_GEOMETRY_COLLECTION_INT = 14;
}
