/*
 * On web application start, sets the JVM-wide default time zone to GMT and logs it, so date
 * handling without an explicit zone uses GMT. Shutdown does nothing, and the previous default is
 * not restored.
 */
package ru.cyneza.geo.web.utils;

import com.googlecode.dalbeno.log.LoggerFactory;

import java.util.TimeZone;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.slf4j.Logger;

public class SetTimeZoneServletContextListener implements ServletContextListener {

	private static final String TIMEZONE = "GMT";
	
	private static final Logger logger = LoggerFactory.make();
	
	@Override
	public void contextDestroyed(ServletContextEvent sce) {
	}

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		logger.warn("Set timezone: {}", TIMEZONE);
		TimeZone.setDefault(TimeZone.getTimeZone(TIMEZONE));
	}

}
