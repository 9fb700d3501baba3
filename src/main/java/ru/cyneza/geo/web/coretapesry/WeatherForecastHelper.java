/*
 * View-helper contract for formatting temperatures and cloud images and for reading a forecast by
 * day index.
 */
package ru.cyneza.geo.web.coretapesry;

import ru.cyneza.plugin.weather.Forecast;
import ru.cyneza.plugin.weather.WeatherState;

public interface WeatherForecastHelper {

	String toTemperature(int temperatura);

	WeatherState getDay(int day);

	Forecast getForecast();

	String getCloudsImage(int key);

}
