/*
 * Copies a layered geometry container from one stream to another, passing each record's main
 * geometry through a GeometryTransform. Every field is read and written in the same order the
 * reader parses, so a field missed on either side would shift all following records. Apart from
 * the geometry, two kinds of field are not copied as read. Int arrays in color, color list and
 * polygon records are replaced by a writeInt(null) call. The second flag of color and color list
 * records is recomputed from the convexity of the transformed geometry.
 */
package ru.pellatec.qt;

import com.vividsolutions.jts.geom.Geometry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.pellatec.tiny.stream.DataInputStream;
import ru.pellatec.tiny.stream.DataOutputStream;

public class QtGeometryTransform {
    
    private QtGeometryTransform() {
    } 

    public static void transform(File qtGeometryFile, File qtTransformedFile, GeometryTransform transformer) throws IOException {
        
        transform(new FileInputStream(qtGeometryFile), new FileOutputStream(qtTransformedFile), transformer);
    }
    
    public static void transform(InputStream inputStream, OutputStream outputStream, GeometryTransform transformer) throws IOException {
        
        DataInputStream stream = new DataInputStream(inputStream, true);
        DataOutputStream output = new DataOutputStream(outputStream, true);
        
        int containerVersion = -stream.rawReadInt();
        
        // Writing the negation puts back the stored first int for either header form; for example,
        // a stored -2 becomes version 2 and is written as -2 again.
        output.writeInt(-containerVersion);
        
        int layersCount;
        
        // Only versioned headers carry a separate layer count, so only they copy it; in the legacy
        // form the first int already holds it.
        if(containerVersion > 0) {
            layersCount = stream.rawReadInt();
            output.writeInt(layersCount);
            
        } else {
            layersCount = -containerVersion;
            containerVersion = 0;
        }
                
        for(int i = 0 ; i < layersCount ; i++) {
            
            // The layer id is also handed to the transformer for every geometry in this layer.
            long layerId = stream.rawReadLong();
            output.writeLong(layerId);
            
            int geometriesCount = stream.rawReadInt();
            output.writeInt(geometriesCount);
            
            for(int j = 0 ; j < geometriesCount ; j++) {            
                int geometryType = stream.rawReadInt();
                output.writeInt(geometryType);
                
                output.writeLong(stream.rawReadLong());
                
                // X is passed to writeDouble even when null, and Y is copied only when X is
                // non-null, mirroring the read.
                Double x = stream.readDouble();
                output.writeDouble(x);
                if(x != null) {
                    Double y = stream.readDouble();
                    output.writeDouble(y);
                }
                
                String label = stream.readUTF();
                output.writeUTF(label);
                
                output.writeLong(stream.readLong());
                
                // A second optional point, copied by the same rule; the reader reads and discards
                // it.
                Double ix = stream.readDouble();
                output.writeDouble(ix);
                if(ix != null) {
                    Double iy = stream.readDouble();
                    output.writeDouble(iy);
                }
                
                Double height = stream.readDouble();
                output.writeDouble(height);
                
                Geometry geometry = stream.readJTSGeometry();
                // The transformed geometry is what gets written and what the convexity flags below
                // are computed from, so this assignment must stay ahead of the switch.
                geometry = transformer.transform(layerId, geometry);
                output.writeGeometry(geometry); // main geometry
                
                switch(geometryType) {
                    //localized label
                    case 5: {
                        // Text, two doubles, two ints and the embedded geometry are copied
                        // unchanged; the embedded geometry does not go through the transformer.
                        output.writeUTF(stream.readUTF());
                        
                        output.writeDouble(stream.rawReadDouble());
                        
                        output.writeDouble(stream.rawReadDouble());
                        
                        output.writeInt(stream.rawReadInt());
                        
                        output.writeInt(stream.rawReadInt());
                        
                        Geometry jtsGeometry = stream.readJTSGeometry();
                        output.writeGeometry(jtsGeometry);
                        
                        break;
                    }
                    //color
                    case 3: {
                        // The color int array is read and dropped, and writeInt(null) takes its
                        // place.
                        stream.readIntArray();
                        output.writeInt(null);
                        
                        // The first flag is copied; the second is read only to advance the stream.
                        output.writeBoolean(stream.readBoolean());
                        stream.readBoolean();
                        
                        // the second flag is replaced by the convexity of the transformed geometry
                        output.writeBoolean(GeometryToolkit.isConvex(geometry.getCoordinates()));
                        
                        break;
                    }
                    //mapgroup
                    case 7: {
                        output.writeUTF(stream.readUTF());//code
                        output.writeUTF(stream.readUTF()); //colorCode
                        break;
                    }
                    case 11: {//SECONDARY_COLOR
                        // Copied only for versioned containers, matching the reader.
                        if (containerVersion > 0) {
                            output.writeInt(stream.readInt());//color index
                        }
                        break;
                    }
                    //color list
                    case 6: {
                        // Same array and flag handling as the color case, followed by four ints
                        // copied unchanged.
                        stream.readIntArray();
                        output.writeInt(null);//colorIndexes
                        
                        output.writeBoolean(stream.readBoolean());
                        stream.readBoolean();
                        output.writeBoolean(GeometryToolkit.isConvex(geometry.getCoordinates()));
                        
                        output.writeInt(stream.readInt());
                        output.writeInt(stream.readInt());
                        output.writeInt(stream.readInt());
                        
                        output.writeInt(stream.readInt());
                        
                        break;
                    }
                        //polygons
                    case 10:
                    case 12:
                    case 14:
                    case 4: {
                        // The polygon int array is read and dropped, and writeInt(null) takes its
                        // place.
                        stream.readIntArray();
                        output.writeInt(null);
                        break;                        
                    }
                    //HATCHING
                    case 1: {
                        output.writeInt(stream.readInt());
                        break;
                    }
                    
                }
            }
        }
        stream.close();
        output.close();
    }
}
