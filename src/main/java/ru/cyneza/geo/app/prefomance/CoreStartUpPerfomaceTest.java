/*
 * Measures how long building a GeoXmlApplicationContext from coreContext.xml takes, in wall-clock
 * milliseconds, and prints it before closing the context and exiting the JVM.
 */
package ru.cyneza.geo.app.prefomance;

import java.util.Calendar;

import ru.cyneza.geo.app.GeoXmlApplicationContext;

public class CoreStartUpPerfomaceTest
    {
    public static void main(String[] args)
        {
        long startTime = Calendar.getInstance().getTimeInMillis();
        GeoXmlApplicationContext beanFactory = new GeoXmlApplicationContext("coreContext.xml");

        // The end time is taken before close, so shutdown time is not part of the printed figure.
        long endTime = Calendar.getInstance().getTimeInMillis();
        System.out.println("Spring start-up time: [" + (endTime - startTime) + "]");
        beanFactory.close();
        System.exit(0);
        }
    }
