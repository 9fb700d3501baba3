/*
 * Command-line entry point that simplifies a geometry file with GeometrySimplifier and prints what
 * changed. main takes source, destination and threshold; simplify checks the source, handles
 * writing in place through a temporary copy, runs QtGeometryTransform, then reports the counters.
 */
package ru.pellatec.simplifier;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import ru.pellatec.qt.QtGeometryTransform;

/*
    Simply geometry using douglas-peucker algorithm
*/

public class Simplify {
    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.out.println("Using: java -jar simplify.jar gis.geometry.bin(source) gis.geometry.bin(dest) 1(threshlod)");
            return;
        }

        File source = new File(args[0]);
        File dest = new File(args[1]);
        Double threshlod = Double.parseDouble(args[2]);

        simplify(source, dest, threshlod);
    }

    public static void simplify(File source, File dest, double threshold) throws IOException {
        if (!source.exists()) {
            System.out.println(source.getAbsoluteFile().toString() + " - does not exists");
            return;
        }

        // File.equals compares paths as written, so two different spellings of the same file are
        // not treated as the same file.
        boolean isSameFile = source.equals(dest);
        if (isSameFile) {
            // When writing in place, the data is read from a .copy file beside the source, the
            // original is deleted, and the copy is deleted after the transform.
            File sourceCopy = new File(source.getAbsoluteFile().toString() + ".copy");
            System.out.println("Copying " + source + " to " + sourceCopy);
            FileUtils.copyFile(dest, sourceCopy);
            source.delete();
            source = sourceCopy;
        }

        GeometrySimplifier geometrySimplifier = new GeometrySimplifier(threshold);

        QtGeometryTransform.transform(source, dest, geometrySimplifier);

        if (isSameFile) {
            System.out.println("Deleting  " + source);
            source.delete();
        }

        // With no points processed the percentage divides 0.0 by 0.0 and prints NaN.
        System.out.println("Simplified point count: " +
                geometrySimplifier.getSimplifiedCount() + ", percent: " +
                (100.0 * geometrySimplifier.getSimplifiedCount() / (double)geometrySimplifier.getTotalPointCount()) + "%"
        );
        System.out.println("Geometry collection simplified count: " + geometrySimplifier.getGcSimplifiedCount());
        System.out.println("CCW fixed count: " + geometrySimplifier.getCcwCount());
        System.out.println("Well done...");
    }
}
