package ru.cyneza.plugin.weather;

/**
 * Forecast lookup by numeric city id.
 */
public interface WeatherService {

    /** Метод возвращает прогноз погоды для конкретного города.
     * @param idCity - идентификатор города для которого требуется прогноз погоды.
     * @return Forecast - прогноз погоды.*/
    public Forecast getForecast(int idCity);

    /**
     * NOVOKUZNETSK_ID is the id to pass to getForecast; NOVOKUZNETSK_CODE is a separate value and
     * is not interchangeable with it.
     */
    public static final int NOVOKUZNETSK_ID = 3;
    public static final int NOVOKUZNETSK_CODE = 42;
}
