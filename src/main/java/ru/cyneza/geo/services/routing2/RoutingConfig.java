package ru.cyneza.geo.services.routing2;

import java.io.Serializable;

/**
 * Tuning values for the routing graph; the short fields cap transfer time and walk distance at
 * 32767.
 */
public class RoutingConfig implements Serializable {

    private static final long serialVersionUID = 6824615432777345313L;

    private short timeToTransfer;

    private double walkSpeed;

    /**
     * Multiplied by a raw graph distance to get meters, so 0.5 turns a distance of 1000 into 500
     * m.
     */
    private double scaleRate;

    private short maxWalkDistance;

    /**
     * Возвращает время в секундах на пересадку.
     * @return время в секундах на пересадку
     */
    public short getTimeToTransfer() {
        return timeToTransfer;
    }

    public void setTimeToTransfer(short timeToTransfer) {
        this.timeToTransfer = timeToTransfer;
    }

    /**
     * Возвращает скорость ходьбы в метрах на секкунду.
     * @return скорость ходьбы
     */
    public double getWalkSpeed() {
        return walkSpeed;
    }

    public void setWalkSpeed(double walkSpeed) {
        this.walkSpeed = walkSpeed;
    }

    /**
     * Возвращает коэфициэнт масштабирования графа.
     * Используется для того, что бы привести дистанцию к метрам.
     * @return коэфиценит масштабирования
     */
    public double getScaleRate() {
        return scaleRate;
    }

    /**
     * Установить коэфициэнт масштабирования графа.
     * Используется для того, что бы привести дистанцию к метрам.
     * @param scaleRate коэфиценит масштабирования
     */
    public void setScaleRate(double scaleRate) {
        this.scaleRate = scaleRate;
    }

    /**
     * Возвращает максимальное расстояние, которое пешеход может пройти пешком.
     * @return максимально возможное расстояние в метрах
     */
    public short getMaxWalkDistance() {
        return maxWalkDistance;
    }

    public void setMaxWalkDistance(short maxWalkDistance) {
        this.maxWalkDistance = maxWalkDistance;
    }
}
