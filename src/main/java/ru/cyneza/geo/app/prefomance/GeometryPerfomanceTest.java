/*
 * Times a single getAllGeometry call on a storage made by LightGeometryStorageFactory and prints
 * the elapsed milliseconds. A ConfigurationManager is created first, and the storage is built
 * before the clock starts, so that setup is not counted.
 */
package ru.cyneza.geo.app.prefomance;

import java.util.Calendar;

import ru.cyneza.geo.container.geometry.light.LightGeometryStorage;
import ru.cyneza.geo.container.geometry.light.LightGeometryStorageFactory;
import ru.cyneza.geo.managers.ConfigurationManager;

@Deprecated
public class GeometryPerfomanceTest
    {
    public static void main(String[] args)
        {
        new ConfigurationManager();
        LightGeometryStorageFactory storageFactory = new LightGeometryStorageFactory();
        final LightGeometryStorage geometryStorage = (LightGeometryStorage) storageFactory.create();
        long startTime = Calendar.getInstance().getTimeInMillis();
        geometryStorage.getAllGeometry();
        long endTime = Calendar.getInstance().getTimeInMillis();
        System.out.println("Geometry load time: [" + (endTime - startTime) + "]");
        // System.exit stops the JVM even if non-daemon threads are still running.
        System.exit(0);
        }
    }
