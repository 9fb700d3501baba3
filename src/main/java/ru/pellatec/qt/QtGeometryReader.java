/*
 * Streams a layered geometry container into a GeometryVisiter. The header is either a negated
 * version followed by the layer count, or a bare layer count. Each layer then gives its id and
 * geometry count, and each geometry gives a fixed header, a main JTS geometry and type-specific
 * trailing fields. Header values go into a fresh metadata map keyed by the constants below. Most
 * trailing fields are read only to advance the stream, because every field must be consumed for
 * the next record to line up. The visiter gets the layer count once, then one call per geometry in
 * stream order.
 */
package ru.pellatec.qt;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import ru.pellatec.tiny.stream.DataInputStream;

/**
 * Чтение qt-файла с геометрией
 * 
 * 
 */
public class QtGeometryReader {

	/**
	 * Metadata keys. The label point keys are set only when that point is present, and the glyph
	 * keys only for type 5 records.
	 */
	public static final Integer LAYER_ID_LONG          = 1;
	public static final Integer GEOMETRY_TYPE_INT      = 2;
	public static final Integer LABEL_STRING           = 3;
	public static final Integer GEOOBJECT_ID_LONG      = 4;
	public static final Integer LABEL_X_DOUBLE          = 5;
	public static final Integer LABEL_Y_DOUBLE           = 6;
	public static final Integer GEOMETRY_ID_INT            = 7;    
	public static final Integer GEOMETRY_HEIGHT_DOUBLE = 8;
	public static final Integer GLYPH_ANGLE = 9;
	public static final Integer GLYPH_SIZE = 10;
	public static final Integer GLYPH_ENVELOPE = 11;
    
	private QtGeometryReader() {
    } 
    
    public static void convert(File qtGeometryFile, GeometryVisiter visiter) throws IOException {
        
    	convert(new FileInputStream(qtGeometryFile), visiter);
    }
    
	@SuppressWarnings("deprecation")
	public static void convert(InputStream inputStream, GeometryVisiter visiter) throws IOException {
        
		DataInputStream stream = new DataInputStream(inputStream, true);
        
        // The first int is negated. A stored -2 gives version 2, and the layer count follows. A
        // stored 3 gives -3, so the count is 3 and the version is treated as 0.
        int containerVersion = -stream.rawReadInt();
        
        int layersCount;
        
        if(containerVersion > 0) {
            layersCount = stream.rawReadInt();
        } else {
            layersCount = -containerVersion;
            containerVersion = 0;
        }
        
        visiter.visitLayerCount(layersCount);
        
        for(int i = 0 ; i < layersCount ; i++) {
            
            long layerId = new Long(stream.rawReadLong());
                                            
            int geometriesCount = stream.rawReadInt();
            
            for(int j = 0 ; j < geometriesCount ; j++) {            

				// A new map per geometry, so entries never carry over from the previous record.
				Map<Integer, Object> metadata = new HashMap<Integer, Object>();                                
                
				metadata.put(LAYER_ID_LONG, layerId);
                int geometryType = stream.rawReadInt();
				metadata.put(GEOMETRY_TYPE_INT, new Integer(geometryType));
				metadata.put(GEOMETRY_ID_INT, new Long(stream.rawReadLong()));
                
                // The label point's Y follows only when X is non-null; otherwise both keys stay
                // absent.
                Double x = stream.readDouble();
				if (x != null) {
					Double y = stream.readDouble();
					metadata.put(LABEL_X_DOUBLE, x);
					metadata.put(LABEL_Y_DOUBLE, y);
				}
                
                
				metadata.put(LABEL_STRING, stream.readUTF()); //label
				metadata.put(GEOOBJECT_ID_LONG, stream.readLong());

				// A second optional point with the same layout is read and discarded.
				if (stream.readDouble() != null) {
					stream.readDouble();
				}
				metadata.put(GEOMETRY_HEIGHT_DOUBLE, stream.readDouble());
                
                Geometry geometry = stream.readJTSGeometry();
                
                // Type-specific fields follow the main geometry. A type with no case has none, so
                // the next record is read right after the geometry.
                switch(geometryType) {
                    //localized label
                    case 5: {
						// The localized text replaces the label read from the header.
						metadata.put(LABEL_STRING, stream.readUTF());
						metadata.put(GLYPH_ANGLE, stream.rawReadDouble());
						metadata.put(GLYPH_SIZE, stream.rawReadDouble());
						
                        // Two ints are read only to advance the stream.
                        stream.rawReadInt();
                        stream.rawReadInt();

                        Geometry jtsGeometry = stream.readJTSGeometry();
                        Envelope envelope = jtsGeometry.getEnvelopeInternal();
						// The bounds are cast to int, truncating toward zero, and passed in minX,
						// maxX, minY, maxY order.
						metadata.put(GLYPH_ENVELOPE, new ru.pellatec.rtree.Envelope((int)envelope.getMinX(), (int)envelope.getMaxX(), (int)envelope.getMinY(), (int)envelope.getMaxY()));
						break;
					}
                    //color
                    case 3: {
                        stream.readIntArray(); //RGB color
						stream.readBoolean();
						stream.readBoolean();
						break;
					}
                    //mapgroup
                    case 7: {
                        stream.readUTF();//code
                        stream.readUTF(); //colorCode
                        break;
                    }
                    case 11: {//SECONDARY_COLOR
                        // The color index exists only in versioned containers, that is when
                        // containerVersion > 0.
                        if (containerVersion > 0) {
                            stream.readInt();//color index
                        }
                        break;
                    }
                    //color list
                    case 6: {
                        stream.readIntArray();//colorIndexes
                        stream.readBoolean();
                        stream.readBoolean();

						stream.readInt();
						stream.readInt();
						stream.readInt();
						stream.readInt();
                        break;
                    }
                    //polygons
                    case 10:
                    case 12:
                    case 14:
                    case 4: {
                        stream.readIntArray();
                        break;                        
                    }
                    //HATCHING
                    case 1: {
                        stream.readInt();//index
                        break;
                    }
                }
                
                // Only the main geometry is passed on; for type 5 the embedded glyph geometry
                // survives only as its envelope.
                visiter.visitGeometry(metadata, geometry);                
            }
        }
        
        stream.close();        
    }
}
