package ru.cyneza.androiderStub;

import com.vividsolutions.jts.geom.Envelope;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

import ru.cyneza.container.serial.objectcontainer.ObjectContainerType;
import ru.cyneza.geo.container.geometry.serialize.SerializeGeometryStorage;
import ru.cyneza.geo.geom.Geometry;

/**
 * Stand-in for the Android converter (androider.jar) that AndroidAssembler runs with "java -jar";
 * the real one is the Android client's own tool and can't be had. The build makes it into
 * target/androider.jar. It converts nothing: it copies the files where the assembler expects them
 * and takes the map's left and top from the geometry file.
 * <ul>
 * <li>convert-geometry src dst - copies the geometry file; its last output line is "left top", the
 * least x and the greatest y of the geometry read with the program's geometry storage</li>
 * <li>convert-organization-bin src dst left top - copies the file</li>
 * <li>convert-database db left top - leaves the database as it is</li>
 * <li>create-start-screen xml db - copies the start screen beside the database as startscreen.xml</li>
 * </ul>
 */
public class Androider {

    public static void main(String[] args) throws IOException {
        String command = args[0];
        if ("convert-geometry".equals(command)) {
            FileUtils.copyFile(new File(args[1]), new File(args[2]));
            SerializeGeometryStorage storage = new SerializeGeometryStorage(args[1]);
            storage.setObjectContainerType(ObjectContainerType.DESSKTOP_GEOMETRY);
            storage.invokeLoadGeometryAndWait();
            Envelope extent = new Envelope();
            for (List<Geometry<?>> layer : storage.getAllGeometry().values()) {
                for (Geometry<?> geometry : layer) {
                    extent.expandToInclude(geometry.getEnvelope());
                }
            }
            if (extent.isNull()) {
                System.out.println("No geometry in " + args[1]);
                System.exit(1);
            }
            System.out.println((long) Math.floor(extent.getMinX()) + " " + (long) Math.ceil(extent.getMaxY()));
        } else if ("convert-organization-bin".equals(command)) {
            FileUtils.copyFile(new File(args[1]), new File(args[2]));
            System.out.println("Copied " + args[1] + " to " + args[2]);
        } else if ("convert-database".equals(command)) {
            System.out.println("Database " + args[1] + " kept (" + new File(args[1]).length() + " bytes)");
        } else if ("create-start-screen".equals(command)) {
            File target = new File(new File(args[2]).getParentFile(), "startscreen.xml");
            FileUtils.copyFile(new File(args[1]), target);
            System.out.println("Copied " + args[1] + " to " + target);
        } else {
            System.out.println("Unknown command: " + command);
            System.exit(1);
        }
    }
}
