/*
 * Measures the combined time to build the core context from coreContext.xml and a second context
 * from guiCoreContext.xml that is given the core one. It then prints the milliseconds, closes the
 * core context and exits.
 */
package ru.cyneza.geo.app.prefomance;

import java.util.Calendar;

import ru.cyneza.geo.app.GeoXmlApplicationContext;

public class StartUpPerfomanceTest
    {
    public static void main(String[] args)
        {
        long startTime = Calendar.getInstance().getTimeInMillis();
        GeoXmlApplicationContext beanFactory = new GeoXmlApplicationContext("coreContext.xml");
        new GeoXmlApplicationContext("guiCoreContext.xml", beanFactory);
        long endTime = Calendar.getInstance().getTimeInMillis();
        System.out.println("Spring start-up time: [" + (endTime - startTime) + "]");
        beanFactory.close();
        System.exit(0);
        }
    }
