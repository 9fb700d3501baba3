/*
 * Fetches the current town's forecast from a remote Hessian WeatherService at the configured
 * web-services URL and keeps it in the instance. getForecast is the only path to that data. getDay
 * returns a placeholder state when there is no forecast or no entry for the requested day.
 */
package ru.cyneza.geo.web.coretapesry;

import com.caucho.hessian.client.HessianProxyFactory;
import com.googlecode.dalbeno.log.LoggerFactory;

import name.evnevan.jsconfiguration.Configuration;

import org.slf4j.Logger;

import ru.cyneza.geo.services.WebTownService;
import ru.cyneza.plugin.weather.Forecast;
import ru.cyneza.plugin.weather.WeatherService;
import ru.cyneza.plugin.weather.WeatherState;

public class WeatherForecastHelperImpl implements WeatherForecastHelper {

	private Logger logger = LoggerFactory.make();

	private final WebTownService webTownService;
	private final Configuration configuration;

	/**
	 * Read timeout for the Hessian proxy, in milliseconds.
	 */
	private static final long SERVICE_TIMEOUT = 1000;

	/**
	 * Cached forecast; it stays null after a failed fetch, so the next getForecast call contacts
	 * the service again.
	 */
	private Forecast forecast;

	public WeatherForecastHelperImpl(WebTownService webTownService,
			Configuration configuration) {
		this.webTownService = webTownService;
		this.configuration = configuration;
	}

	public String toTemperature(int temperatura) {
		// Only positive values get a plus sign: 5 gives "+5", 0 gives "0", -3 gives "-3".
		return (temperatura > 0) ? ("+" + temperatura) : (temperatura + "");
	}

	public WeatherState getDay(int day) {
		// No forecast when the remote service is unavailable
		if (getForecast() == null) {
			return emptyWeatherState();
		}
		// A day past the last state gets the placeholder; a negative day is not checked here and
		// goes on to List.get.
		if (day > (getForecast().getWeatherStates().size() - 1)) {
			return emptyWeatherState();
		}
		return getForecast().getWeatherStates().get(day);
	}

	public Forecast getForecast() {
		if (forecast == null) {
			try {
				WeatherService weatherService = getRemoteService(
						WeatherService.class, "WeatherService");

				// The current town's id is narrowed to int for the service call. Any exception in
				// this block is logged, and the cache stays null.
				Long townId = webTownService.getCurrentTown().getId();
				forecast = weatherService.getForecast(townId.intValue());
			} catch (Exception e) {
				logger.error("Cant get forecast. Cause: {}", e.getMessage());
				logger.debug("Forecast exception: ", e);
			}
		}
		return this.forecast;
	}
	
    private <E> E getRemoteService(Class<E> clazz, String name) throws Exception{
        String webservices_url = configuration.get(String.class, "paths.webservices_url");
        // The service name is appended directly to the configured base URL, with no separator
        // added between them.
        String url = webservices_url + name;

        HessianProxyFactory factory = new HessianProxyFactory();
        factory.setReadTimeout(SERVICE_TIMEOUT);
        return (E) factory.create(clazz, url);
    }

	public WeatherState emptyWeatherState() {
		WeatherState ws = new WeatherState();
		ws.setTemperatureDay(0);
		return ws;
	}

	public String getCloudsImage(int key){
		// Integer division picks the image by tens: key 47 gives "daily-4-day.png".
		return "daily-" + (key / 10) + "-day.png";
	}

}
