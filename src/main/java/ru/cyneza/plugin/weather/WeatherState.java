/*
 * Serializable holder for one forecast entry: day temperature, night temperature and clouds, all
 * plain ints that stay 0 until set.
 */
package ru.cyneza.plugin.weather;

import java.io.Serializable;

public class WeatherState implements Serializable {
    private int temperatureDay;
    private int temperatureNight;
    private int clouds;

    public void setTemperatureDay(int temperatureDay) {
        this.temperatureDay = temperatureDay;
    }

    public int getTemperatureDay() {
        return temperatureDay;
    }

    public void setTemperatureNight(int temperatureNight) {
        this.temperatureNight = temperatureNight;
    }

    public int getTemperatureNight() {
        return temperatureNight;
    }

    public void setClouds(int clouds) {
        this.clouds = clouds;
    }

    public int getClouds() {
        return clouds;
    }

    /**
     * Joins the fields in day, night, clouds order with ", ". For example, day 5, night -3 and
     * clouds 2 give "5, -3, 2". Forecast.toString prints one such line per state.
     */
    public String toString() {
        return getTemperatureDay() + ", " + getTemperatureNight() + ", " + getClouds();
    }
}
