package ru.cyneza.geo.services.routing2;

/**
 * Участок пути в ответе на запрос маршрута.
 * Содержит время прохождения участка
 */
public class RoutingAnswerAbstractPath {

    private int timeInSec;

    /**
     * конструктор.
     * @param   timeInSec   время на путь в сек, не равное нулю
     */
    public RoutingAnswerAbstractPath(
            int timeInSec
    ) {
        // Only zero is rejected, so negative times are accepted.
        if(timeInSec == 0)
            throw new IllegalArgumentException();

        this.timeInSec = timeInSec;
    }
    
    public int getTimeInSec() {
        return timeInSec;
    }

}
