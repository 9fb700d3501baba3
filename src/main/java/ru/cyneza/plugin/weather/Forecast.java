/*
 * Holds one weather forecast as a serializable value: the date it was generated and an ordered
 * list of WeatherState entries. The list starts empty, and getWeatherStates returns that same list
 * object, so callers can add entries to it directly.
 */
package ru.cyneza.plugin.weather;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Forecast implements Serializable {
    private Date generationDate;
    private List<WeatherState> weatherStates = new ArrayList<WeatherState>();

    public void setGenerationDate(Date generationDate) {
        this.generationDate = generationDate;
    }

    public Date getGenerationDate() {
        return generationDate;
    }

    private void setWeatherStates(List<WeatherState> weatherStates) {
        this.weatherStates = weatherStates;
    }

    public List<WeatherState> getWeatherStates() {
        return weatherStates;
    }

    /**
     * Builds a header line from the generation date, then adds one line per state in list order,
     * each ending in a newline. A null date prints as "null".
     */
    public String toString() {
        String result = "Generetion date: " + getGenerationDate() + "\n";
        for (WeatherState weatherState : getWeatherStates())
            result += weatherState.toString() + "\n";
        return result;
    }
}
